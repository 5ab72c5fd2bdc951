/*
 * Shows the products of one category in one branch as a two-column grid. onCreate reads the
 * category id and the branch database and name from the launching intent, picks an image base
 * address from the branch database, and asks the shop API for the category's products with a
 * Volley GET. The response handler appends each parsed product to list, which is the list the
 * adapter was built on, so notifying the adapter is enough to show the new rows. The back and cart
 * icons open Categories or AddToCart with the same three extras and close this screen, and
 * onDestroy stops the request queue.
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

public class Products extends AppCompatActivity {

    /**
     * Created in the constructor so it exists before onCreate builds the adapter on it; the
     * network callback appends to this same instance and never replaces it.
     */
    ArrayList<RecylerProducts> list;
    RecyclerView recyclerView;
    RecyclerAdapterProducts adapter;
    /**
     * Taken from the "cat_id" extra, or 0 when that extra is absent; it goes into the request URL,
     * every product row, and the back and cart intents.
     */
    int catId;
    String imagePath;
    private TextView textViewBranchName;
    public String branchName, branchDb;
    /**
     * Set once in onCreate from branchDb and placed in front of each product id to form that
     * product's thumbnail address.
     */
    public String PRODUCT_BASE_URL;
    private ImageView imageViewBack, imageViewCart;

    Animation frombottom;

    public Products() {
        list = new ArrayList<>();
    }

    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);

        textViewBranchName = findViewById(R.id.product_branch_name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        recyclerView = findViewById(R.id.recycler_view_products);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        frombottom = AnimationUtils.loadAnimation(this, R.anim.frombottom);
        recyclerView.setAnimation(frombottom);
        imageViewBack = findViewById(R.id.image_products_act_back);
        imageViewCart = findViewById(R.id.cart_btn_products);


        Intent intent = getIntent();
        catId = (intent.getIntExtra("cat_id", 0));
        branchDb = intent.getStringExtra("branch_db");
        branchName = intent.getStringExtra("branch_name");
        textViewBranchName.setText(branchName);

        // product images are hosted per branch database
        if ("food_maemesfinc".equals(branchDb)) {
            // The literal is on the left of equals, so a null branchDb never throws here; it falls
            // through to the final else.
            PRODUCT_BASE_URL = "https://www.shop.example/images/products/";
        } else if ("food_maemeswatf".equals(branchDb)) {
            PRODUCT_BASE_URL = "http://till.example/branch_watford/OnlineSale/images/products/";
        } else if ("food_maemesstfo".equals(branchDb)) {
            PRODUCT_BASE_URL = "http://till.example/branch_stechford/OnlineSale/images/products/";
        } else if ("food_maemespomo".equals(branchDb)) {
            PRODUCT_BASE_URL = "http://till.example/branch_portsmouth/OnlineSale/images/products/";
        } else if ("food_maemesstha".equals(branchDb)) {
            PRODUCT_BASE_URL = "http://till.example/branch_streatham/OnlineSale/images/products/";
        } else if ("food_maemeskett".equals(branchDb)) {
            PRODUCT_BASE_URL = "http://till.example/branch_kettering/OnlineSale/images/products/";
        } else if ("food_maemeshaye".equals(branchDb)) {
            PRODUCT_BASE_URL = "http://till.example/branch_hayes/OnlineSale/images/products/";
        } else {
            // Any branch database not matched above, including null, uses the same host as the
            // first branch.
            PRODUCT_BASE_URL = "https://www.shop.example/images/products/";
        }

        imagePath = intent.getStringExtra("product_images");

        // The adapter keeps a reference to list, which is still empty here; rows appear only once
        // the response handler fills it and calls notifyDataSetChanged.
        adapter = new RecyclerAdapterProducts(Products.this, list);


        // Shown before the request is queued and dismissed first in both the success and the error
        // listener, so it closes whichever way the request ends.
        final ProgressDialog progressDialog = new ProgressDialog(Products.this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();


        // Both query values are appended as they are, without encoding; a missing branch extra is
        // sent as the text null.
        String url = "https://www.driverapp.example/api/shop/LoadProducts.php?branch_db=" + branchDb + "&cat_id=" + catId;

        final StringRequest stringRequest = new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // The reply must be an object holding a "data" array; a missing key or
                            // a malformed body throws and goes to the catch below.
                            JSONArray jsonArray = jsonObject.getJSONArray("data");


                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                // Every field is read with getString, which throws when the key is
                                // absent; id, sizeID and toppingID are parsed as integers further
                                // down.
                                String id = jsonObject2.getString("ProductID");
                                String productName = jsonObject2.getString("ProductDesc");
                                String productPrice = jsonObject2.getString("SalePrice");
                                String productRecipe = jsonObject2.getString("RecipeDetail");
                                String sizeName = jsonObject2.getString("SizeName");
                                String sizeID = jsonObject2.getString("Sizes");
                                String toppingID = jsonObject2.getString("ToppingID");
                                // Rounds to two decimal places and keeps the double's own text, so
                                // trailing zeros are dropped: "4.999" becomes 499.9, rounds to
                                // 500, then 5.0 and shows as "5.0"; "7.50" shows as "7.5".
                                double price = Double.parseDouble(productPrice);
                                String roundedPrice = String.valueOf(Math.round(price * 100.00)/100.00);
                                // For id "42" this gives the branch base address followed by
                                // "42-1-sml.png".
                                String thumbnailUrl = PRODUCT_BASE_URL + id + "-1-sml.png";

                                // Integer.parseInt throws NumberFormatException for a non-numeric
                                // id, size or topping; products added before the failing element
                                // stay in the list.
                                list.add(new RecylerProducts(thumbnailUrl, productName, roundedPrice, productRecipe, Integer.parseInt(id), branchDb, branchName, catId, Integer.parseInt(sizeID), sizeName, Integer.parseInt(toppingID)));
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                            }
                            // Also runs when the data array is empty, so the grid is refreshed
                            // after the loop whatever the array held.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }


                        } catch (Exception e) {
                            // Any parse failure shows the exception text to the user; the dialog
                            // has already been dismissed by this point.
                            Toast.makeText(Products.this, e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Reached on network failures and error responses once the retries of the policy
                // set below have run out.
                error.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(Products.this, R.string.shop_unreachable, Toast.LENGTH_SHORT).show();
            }
        }) {
        };
        // Each attempt gets 10000 ms, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Each instance of this activity creates its own queue; it is kept in a field so that
        // onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
        // Attaching the adapter after queuing works because Volley delivers the response later on
        // the main thread, not inside add.
        recyclerView.setAdapter(adapter);


        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The category id and branch are passed back so Categories can reopen the same
                // branch; finish takes this screen off the back stack.
                Intent intent = new Intent(getApplicationContext(), Categories.class);
                intent.putExtra("cat_id", catId);
                intent.putExtra("branch_db", branchDb);
                intent.putExtra("branch_name", branchName);
                startActivity(intent);
                finish();
            }
        });

        imageViewCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart gets the same three extras as the back button, and this screen is
                // finished as well.
                Intent cartIntent = new Intent(getApplicationContext(), AddToCart.class);
                cartIntent.putExtra("cat_id", catId);
                cartIntent.putExtra("branch_db", branchDb);
                cartIntent.putExtra("branch_name", branchName);
                startActivity(cartIntent);
                finish();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the cache and network dispatchers that Volley.newRequestQueue started in onCreate.
        requestQueue.stop();
    }
}
