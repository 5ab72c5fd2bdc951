/*
 * Lists the toppings available for one product at a branch, fetched from LoadProductsToppings.php
 * using the product and price ids received as extras. Each returned entry becomes a
 * RecyclerToppings. It bundles the topping fields with the product name, recipe, price, size and
 * branch values forwarded through the intent. The list is shared with adapterToppings and filled
 * only by the response listener, on the main thread. onDestroy stops the queue that onCreate
 * creates. The back icon opens Products and the cart icon opens AddToCart, and each finishes this
 * screen.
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

public class ProductToppings extends AppCompatActivity {

    RecyclerView recyclerView;
    private ImageView back;
    private ImageView cart;

    private String branchName, branchDb;

    private int productID;
    private int priceID;
    String productName;
    String productPrice;
    String productRecipie;
    String sizeName;
    int toppingID;
    Animation frombottom;

    /**
     * Held by reference in adapterToppings. The response listener only appends to it and never
     * clears it.
     */
    ArrayList<RecyclerToppings> list = new ArrayList<>();
    RecyclerAdapterToppings adapterToppings;


    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_toppings);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        recyclerView = findViewById(R.id.recycler_view_product_toppings);
        // One column, so toppings stack vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);


        frombottom = AnimationUtils.loadAnimation(this, R.anim.frombottom);
        // The bottom slide-in plays on the whole list view rather than on each row.
        recyclerView.setAnimation(frombottom);


        back = findViewById(R.id.image_products_toppings);
        cart = findViewById(R.id.cart_btn_products_toppings);


        // Both ids default to 0 when missing and are sent to the server regardless.
        productID = getIntent().getIntExtra("product_id", 0);
        priceID = getIntent().getIntExtra("price_id", 0);

        // These four text extras are only copied into each row's RecyclerToppings. branchDb and
        // branchName are also forwarded by the icons.
        productName = getIntent().getStringExtra("product_name");
        sizeName = getIntent().getStringExtra("size_name");
        productPrice = getIntent().getStringExtra("product_price");
        productRecipie = getIntent().getStringExtra("product_recipie");
        branchDb = getIntent().getStringExtra("branch_db");
        branchName = getIntent().getStringExtra("branch_name");



        // Created before the request so the listener can notify it. It is attached to the view
        // after the request is queued.
        adapterToppings = new RecyclerAdapterToppings(ProductToppings.this, list);
        final ProgressDialog progressDialog = new ProgressDialog(ProductToppings.this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // Three unencoded query parameters: branch, product id and price id.
        String url = "https://www.orders-api.example/api/shop/LoadProductsToppings.php?branch_db=" + branchDb + "&product_id=" + productID+"&price_id=" + priceID;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissed before parsing, so failures still close it.
                progressDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    JSONArray jsonArray = object.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // All six fields are read as strings. A missing key throws JSONException,
                        // which ends the loop in the catch below.
                        String productId = jsonObject.getString("ProductID");
                        String toppingType = jsonObject.getString("ToppingType");
                        String priceId = jsonObject.getString("PriceID");
                        String toppingFree = jsonObject.getString("ToppingFree");
                        String toppingExtra = jsonObject.getString("ToppingExtra");
                        String toppingName = jsonObject.getString("ToppingName");

                        Toast.makeText(getApplicationContext(),toppingName+toppingType, Toast.LENGTH_LONG).show();
                        // ProductID, ToppingType and PriceID go through Integer.parseInt, so any
                        // non-numeric value throws. ToppingFree and ToppingExtra stay as the
                        // server's strings.
                        list.add(new RecyclerToppings(
                                        Integer.parseInt(productId),
                                        Integer.parseInt(toppingType),
                                        branchDb,
                                        branchName,
                                        productName,
                                        productRecipie,
                                        productPrice,
                                        sizeName,
                                        Integer.parseInt(priceId),
                                        toppingFree,
                                        toppingExtra,toppingName

                                )
                        );


                        if (adapterToppings != null) {
                            adapterToppings.notifyDataSetChanged();
                        }
                    }


                    // This refresh also covers an empty data array, where the loop body never
                    // runs.
                    if (adapterToppings != null) {
                        adapterToppings.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    // Shows the exception text, and rows added before the failure stay in the
                    // list.
                    Toast.makeText(ProductToppings.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The stack trace goes to the log. The user sees only the unreachable message.
                error.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(ProductToppings.this, R.string.shop_unreachable, Toast.LENGTH_SHORT).show();
            }
        });

        // 10000 ms per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new
                DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Stored in a field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(ProductToppings.this);
        requestQueue.add(stringRequest);
        // Volley posts the response to the main thread, which is still in onCreate, so the adapter
        // is attached before any row arrives.
        recyclerView.setAdapter(adapterToppings);


        //onClickListeners


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens Products with the product and branch extras, and finishes this screen.
                Intent intent = new Intent(getApplicationContext(), Products.class);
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
                // The cart opens with the same product and branch extras, and finish removes this
                // screen from the back stack.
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
        // Stops the queue created in onCreate, which is assigned before this lifecycle call can
        // happen.
        requestQueue.stop();
    }
}
