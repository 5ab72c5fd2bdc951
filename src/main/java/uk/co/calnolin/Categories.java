/*
 * Loads the category list for the branch named by the branch_db extra from a web endpoint through
 * Volley and shows it as a two-column grid. Each JSON entry becomes a RecyclerCategories with an
 * image URL built from CategoryImage. Tapping one opens Products with the category id, both branch
 * extras and the product image path passed through. A progress dialog covers the request until its
 * response or error arrives, and the queue created here is stopped in onDestroy. The back and cart
 * icons open Branches and AddToCart and finish this activity.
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Categories extends AppCompatActivity {
    RecyclerView recyclerView;
    ImageView imageViewBack, AddToCartBtn;
    RecyclerAdapterCategories adapter;
    ArrayList<RecyclerCategories> list = new ArrayList<>();
    TextView textViewBranchName;
    int branchID;
    String branchName, branchDB,imagePath;
    Animation frombottom;

    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories);

        textViewBranchName = findViewById(R.id.category_branch_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        frombottom = AnimationUtils.loadAnimation(this,R.anim.frombottom);
        recyclerView = findViewById(R.id.recycler_view_categories);
        recyclerView.setLayoutManager(new GridLayoutManager(Categories.this, 2));
        recyclerView.setAnimation(frombottom);

        branchID = getIntent().getIntExtra("branch_id", 0);
        branchDB = getIntent().getStringExtra("branch_db");
        branchName = getIntent().getStringExtra("branch_name");
        textViewBranchName.setText(branchName);

        // Received as branch_product_images, but passed on to Products under the key
        // product_images.
        imagePath = getIntent().getStringExtra("branch_product_images");

        // The callback receives the tapped grid position and reads the category id from the list
        // at that index.
        adapter = new RecyclerAdapterCategories(Categories.this, list, new RecyclerAdapterCategories.MyInterface() {
            @Override
            public void onClick(int position) {

                Intent intent = new Intent(getApplicationContext(), Products.class);
                intent.putExtra("cat_id", list.get(position).getId());
                intent.putExtra("branch_db", branchDB);
                intent.putExtra("branch_name", branchName);
                intent.putExtra("product_images",imagePath);
                startActivity(intent);
            }
        });

        final ProgressDialog progressDialog = new ProgressDialog(Categories.this);
        imageViewBack = findViewById(R.id.image_categories_act_back);
        AddToCartBtn = findViewById(R.id.cart_btn_categories);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // branch_db is concatenated into the query string as it is, so a missing extra becomes the
        // text null.
        String url = "https://www.orders.example/api/store/LoadCategories.php?branch_db=" + branchDB;

        StringRequest stringRequest = new StringRequest(StringRequest.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissed first, so the dialog closes whether or not parsing succeeds.
                progressDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Expects an object with a data array. A missing key or a CategoryID that is
                    // not an integer throws, and the catch shows the exception text. Categories
                    // added before the failure stay listed.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        // jsonObject is reused for each array element, because the outer object is
                        // not needed once data has been read.
                        jsonObject = jsonArray.getJSONObject(i);
                        String categoryID = jsonObject.getString("CategoryID");
                        String categoryName = jsonObject.getString("CategoryDesc");
                        String url = "https://www.orders.example/api/store/categories/"+jsonObject.getString("CategoryImage")+".jpg";


                        // Every category gets the same fixed price text.
                        String price = "\u00A3. 1";
                        list.add(new RecyclerCategories(url, categoryName, price,Integer.parseInt(categoryID)));
                        // The adapter is assigned before the request is queued, so it is non-null
                        // whenever the response arrives.
                        if (adapter!=null){
                            adapter.notifyDataSetChanged();
                        }
                    }
                    if (adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Toast.makeText(Categories.this, e.toString(), Toast.LENGTH_SHORT).show();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Shown on a network failure, or after the retries set below have all timed out.
                Toast.makeText(Categories.this, R.string.shop_unreachable, Toast.LENGTH_SHORT).show();
            }
        });
        // Each attempt waits up to 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue = Volley.newRequestQueue(Categories.this);
        requestQueue.add(stringRequest);

        // Volley delivers responses on the main thread, so the response cannot run before onCreate
        // returns and the adapter is attached.
        recyclerView.setAdapter(adapter);

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Branches.class);
                startActivity(intent);
                // finish takes this screen off the back stack once Branches is started.
                finish();
            }
        });
        AddToCartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the cart for this branch.
                Intent intent = new Intent(getApplicationContext(), AddToCart.class);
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
        // Stops the dispatchers of the queue that onCreate created for this activity.
        requestQueue.stop();
    }
}
