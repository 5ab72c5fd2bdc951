/*
 * Shows the categories of one shop branch as a two-column grid. onCreate reads the branch extras
 * from the launching Intent, binds an empty list to the adapter and sends one Volley GET for that
 * branch's categories. The response listener fills that same list and refreshes the adapter, while
 * a progress dialog covers the wait and is dismissed on both the success and the error path. The
 * back and cart icons replace this screen with another, and onDestroy stops the request queue.
 */
package uk.co.calnolin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryAll extends AppCompatActivity {

    String branchName;
    RecyclerView recyclerView;
    /**
     * Shared with the adapter built in onCreate and only ever appended to by the response
     * listener, so the grid shows whatever rows have arrived.
     */
    ArrayList<RecyclerCategoriesAll> list = new ArrayList<>();
    String imagePath;
    int branchID;
    String branchDB;
    Animation frombottom;
    RecyclerAdapterCategoriesAll adapter;
    TextView textViewBranchName;
    ImageView imageViewBack,AddToCartBtn;

    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_all);
        textViewBranchName = findViewById(R.id.category_all_branch_name);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(CategoryAll.this, R.color.colorPrimaryDark));
            window.setStatusBarColor(ContextCompat.getColor(CategoryAll.this, R.color.colorPrimaryDark));
        }


        frombottom = AnimationUtils.loadAnimation(this, R.anim.frombottom);
        recyclerView = findViewById(R.id.recycler_view_categories_all);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAnimation(frombottom);

        // Defaults to 0 when the extra is absent; the string extras read below are null in that
        // case.
        branchID = getIntent().getIntExtra("branch_id", 0);
        branchDB = getIntent().getStringExtra("branch_db");
        branchName = getIntent().getStringExtra("branch_name");
        textViewBranchName.setText(branchName);

        imagePath = getIntent().getStringExtra("branch_product_images");


        adapter = new RecyclerAdapterCategoriesAll(this, list);

        final ProgressDialog progressDialog = new ProgressDialog(CategoryAll.this);

        imageViewBack = findViewById(R.id.image_categories_all_act_back);
        AddToCartBtn = findViewById(R.id.cart_btn_categories_all);

        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        // branchDB chooses which branch's categories come back; if the extra was absent, string
        // concatenation appends the text "null".
        String url = "https://www.shop-api.example/api/store/LoadCategories.php?branch_db=" + branchDB;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog goes away even when the body is not
                // valid JSON and the catch below runs.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The body must be an object holding a "data" array; a missing key here or in
                    // any entry throws JSONException, which is caught below and shown as a toast.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                        String id = jsonObject2.getString("CategoryID");
                        String desc = jsonObject2.getString("CategoryDesc");
                        String image = jsonObject2.getString("CategoryImage");


                        // CategoryID arrives as a string and is parsed to int, so "7" gives 7;
                        // non-numeric text throws, ends the loop and leaves the rows already added
                        // in the list.
                        list.add(new RecyclerCategoriesAll(image, desc, Integer.parseInt(id)));
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                    // Refreshes once more after the loop; with an empty "data" array this is the
                    // only refresh and the grid stays empty.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Toast.makeText(CategoryAll.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Toast.makeText(CategoryAll.this, R.string.shop_unreachable, Toast.LENGTH_SHORT).show();
            }
        });
        // 10 000 ms per attempt; the retry count and backoff multiplier keep Volley's defaults.
        int socketTimeout = 10000;//it manages the timeout for every requests in the queue in milliseconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // The queue is kept in a field so that onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);

        // Setting the adapter after enqueueing still comes first, because Volley delivers
        // responses on the main thread and onResponse cannot run before onCreate returns.
        recyclerView.setAdapter(adapter);

        // Back and cart act as on Categories.
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Branches.class);
                startActivity(intent);
                // finish removes this screen, so Back from Branches does not come back to it.
                finish();
            }
        });
        AddToCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddToCart.class);
                // AddToCart receives the same branch database and name keys that this screen was
                // started with.
                intent.putExtra("branch_db", branchDB);
                intent.putExtra("branch_name", branchName);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Halts the queue's dispatchers, so requests still waiting are not sent once the screen is
        // destroyed.
        requestQueue.stop();
    }
}
