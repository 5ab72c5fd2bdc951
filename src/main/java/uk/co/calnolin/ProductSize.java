/*
 * Lists the sizes offered for one product at a branch, loaded from LoadProductsSizes.php as soon
 * as the screen is created. Each returned entry becomes a RecyclerSizes that carries the size's
 * ids and rounded price, together with the branch and product text received from the previous
 * screen. The list, the adapter built over it and the request callbacks all work on the main
 * thread. onDestroy stops the queue created in onCreate. The back icon returns to Categories and
 * the cart icon opens AddToCart, and both finish this screen.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductSize extends AppCompatActivity {


    RecyclerView recyclerView;
    private ImageView back;
    private TextView textViewBranchName;
    private ImageView cart;

    private String branchName, branchDb;
    String productName;
    String productRecipie;
    private String imagePath;
    int productID;
    int catId;

    Animation frombottom;
    /**
     * Shared by reference with adapterSizes. Rows are only ever appended, by the response
     * listener.
     */
    ArrayList<RecyclerSizes> list = new ArrayList<>();
    RecyclerAdapterSizes adapterSizes;


    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_size);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        recyclerView = findViewById(R.id.recycler_view_product_size);
        // A one-column grid, which lays rows out like a vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);


        //Getting Value for Animation
        frombottom = AnimationUtils.loadAnimation(this, R.anim.frombottom);
        // The slide-in animation is attached to the RecyclerView as a whole, not to each row.
        recyclerView.setAnimation(frombottom);


        //findViewById
        back = findViewById(R.id.image_products_size_back);
        cart = findViewById(R.id.cart_btn_products_size_cart);


        // product_id and cat_id default to 0 if absent, and a product_id of 0 is still sent to the
        // server.
        productID = getIntent().getIntExtra("product_id", 0);
        catId = getIntent().getIntExtra("cat_id", 0);
        branchDb = getIntent().getStringExtra("branch_db");
        branchName = getIntent().getStringExtra("branch_name");
        productName = getIntent().getStringExtra("product_name");
        productRecipie = getIntent().getStringExtra("product_recipie");


        // Built before the request so the listener has an adapter to notify. It is attached to the
        // view only after the request is queued.
        adapterSizes = new RecyclerAdapterSizes(ProductSize.this, list);

        final ProgressDialog progressDialog = new ProgressDialog(ProductSize.this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // Both parameters are appended unencoded: branchDb selects the branch and productID the
        // product.
        String url = "https://www.orders-api.example/api/shop/LoadProductsSizes.php?branch_db=" + branchDb + "&product_id=" + productID;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissed first, so a parse error cannot leave the dialog on screen.
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Every field is read as a string. A missing key throws JSONException, and
                        // the catch then ends the loop.
                        String productId = jsonObject.getString("ProductID");
                        String SizeName = jsonObject.getString("SizeName");
                        String toppingId = jsonObject.getString("ToppingID");
                        String SalePrice = jsonObject.getString("SalePrice2");
                        String priceId = jsonObject.getString("PriceID");

                        // Constructor order is size name, topping id, product id, branch db,
                        // branch name, product name, recipe, price, price id. The ids go through
                        // Integer.parseInt, so a non-numeric id throws. The price is rounded to
                        // two places: "12.499" becomes 1249.9, rounds to 1250, divides to 12.5 and
                        // is stored as "12.5". String.valueOf prints a double with at least one
                        // decimal digit, so "7" becomes "7.0" and "3.50" becomes "3.5".
                        list.add(new RecyclerSizes(
                                        SizeName,
                                        Integer.parseInt(toppingId),
                                        Integer.parseInt(productId),
                                        branchDb,
                                        branchName,
                                        productName,
                                        productRecipie,
                                        String.valueOf(Math.round(Double.parseDouble(SalePrice) * 100.0) / 100.0),
                                        Integer.parseInt(priceId)
                                )
                        );


                        if (adapterSizes != null) {
                            adapterSizes.notifyDataSetChanged();
                        }
                    }


                    // This refresh also covers an empty data array, where the loop body never
                    // runs.
                    if (adapterSizes != null) {
                        adapterSizes.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    // Shows the exception text, and entries parsed before the failure remain
                    // listed.
                    Toast.makeText(ProductSize.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Logs the Volley error. The user sees only the generic unreachable message.
                error.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(ProductSize.this, R.string.shop_unreachable, Toast.LENGTH_SHORT).show();
            }
        });

        // 10000 ms timeout per attempt. Retries and backoff follow Volley's defaults.
        stringRequest.setRetryPolicy(new
                DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue = Volley.newRequestQueue(ProductSize.this);
        requestQueue.add(stringRequest);
        // Attaching here still comes before any response, because Volley posts the response to the
        // main thread, which is still running onCreate.
        recyclerView.setAdapter(adapterSizes);


        //onClickListeners


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back to Categories with the product and branch extras, and finishes this
                // screen.
                Intent intent = new Intent(getApplicationContext(), Categories.class);
                intent.putExtra("product_id", productID);
                intent.putExtra("branch_db", branchDb);
                intent.putExtra("branch_name", branchName);
                startActivity(intent);
                finish();
            }
        });


        cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes this screen, so back from the cart does not return here.
                Intent intent = new Intent(getApplicationContext(), AddToCart.class);
                intent.putExtra("product_id", productID);
                intent.putExtra("branch_db", branchDb);
                intent.putExtra("branch_name", branchName);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is always assigned in onCreate before this can run.
        requestQueue.stop();
    }
}
