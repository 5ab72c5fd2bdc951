/*
 * Lists the cart stored in the local database, totals it, validates the customer's delivery
 * details and submits the order. onCreate saves the branch extras to a private preferences file
 * and reads every cart row once, filling the list shown by CheckOutAdapter and summing totalPrice
 * and itemCount; it then wires the three buttons. When every check passes, Place Order enqueues
 * two requests on the shared queue, a GET carrying the customer fields and a JSON POST with one
 * line item per cart row, and opens OrderType at once without waiting for either reply. Replies
 * are only logged, failures show a toast, and onDestroy stops the queue.
 */
package uk.co.calnolin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckOut extends AppCompatActivity {

    /**
     * Name of the private preferences file where onCreate stores the branch database and name
     * under the two keys below.
     */
    public static final String MyPREFERENCES = "CheckoutPref";
    public static final String Store_Branch_db = "branch_db";
    public static final String Store_Branch_name = "branch_name";

    /**
     * Serves both as the log tag and as the tag on the POST request, which lets the queue cancel
     * it with cancelAll(TAG).
     */
    private static final String TAG = "tag";

    private TextView textViewBranchName;

    SharedPreferences sharedpreferences;

    DBHelper dbHelper;

    TextView textViewItemsCount, textViewSubTotal, textViewPayable;

    ImageView imageViewBack;

    int itemCount;

    Button buttonPlaceOrder, buttonContinueShopping;

    EditText customerName, customerEmail, customerMobile, customerPostCode, customerHouseNo, customerAddress, specialInstructions;

    /**
     * Sum of the stored price column over all cart rows; it is computed once in onCreate and sent
     * to OrderType as order_total.
     */
    float totalPrice;

    float totalPriceCart = 0;
    /**
     * Accumulates the same per-row quantity that itemCount does in onCreate.
     */
    int cartQuantity = 0;

    int itemIndex = 0;

    ArrayAdapter adapter2, adapter3;

    private ImageView back_btn;

    /**
     * Filled from the cart cursor in onCreate and handed to CheckOutAdapter, which displays this
     * same list.
     */
    ArrayList<Cart> list = new ArrayList<>();
    RecyclerView recyclerView;
    String branchDb, branchName;

    CheckOutAdapter adapter;

    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_out);

        textViewBranchName = findViewById(R.id.checkout_branch_name);

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // Check if running android 5 or greater
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        textViewItemsCount = findViewById(R.id.text_items_cont);
        textViewSubTotal = findViewById(R.id.text_subtotal_cont);
        textViewPayable = findViewById(R.id.tv_payable);
        back_btn = findViewById(R.id.image_checkout_back);
        recyclerView = findViewById(R.id.recycler_view_cart_confirm);
        buttonPlaceOrder = findViewById(R.id.btn_place_order);
        buttonContinueShopping = findViewById(R.id.btn_cont_shopping);

        customerName = findViewById(R.id.txt_name);
        customerEmail = findViewById(R.id.txt_email);
        customerMobile = findViewById(R.id.txt_mobile);
        customerPostCode = findViewById(R.id.txt_postcode);
        customerHouseNo = findViewById(R.id.txt_house_number);
        customerAddress = findViewById(R.id.txt_address);
        specialInstructions = findViewById(R.id.txt_special_instruction);

        branchDb = getIntent().getStringExtra("branch_db");
        branchName = getIntent().getStringExtra("branch_name");

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(Store_Branch_db, branchDb);
        editor.putString(Store_Branch_name, branchName);
        // commit writes synchronously, so the read just below sees the new values; putString with
        // a null value removes the key, and the read then returns null.
        editor.commit();

        String storedBranchName = sharedpreferences.getString(Store_Branch_name, null);
        sharedpreferences.getString(Store_Branch_db, null);
        textViewBranchName.setText(storedBranchName);


        buttonPlaceOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure, which shows a toast and
                // focuses that field; matches("") is true only for an empty field, so text made of
                // spaces passes the emptiness test.
                if (customerName.getText().toString().matches("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Customer Name", Toast.LENGTH_SHORT).show();
                    customerName.requestFocus();
                } else if (!(customerName.getText().toString().length() > 3)) {
                    Toast.makeText(getApplicationContext(), "Please Enter Correct Customer Name", Toast.LENGTH_SHORT).show();
                    customerName.requestFocus();
                } else if (customerEmail.getText().toString().matches("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Customer Email", Toast.LENGTH_SHORT).show();
                    customerEmail.requestFocus();
                } else if (!customerEmail.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Customer Email", Toast.LENGTH_SHORT).show();
                    customerEmail.requestFocus();
                } else if (customerMobile.getText().toString().matches("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Customer Mobile", Toast.LENGTH_SHORT).show();
                    customerMobile.requestFocus();
                } else if (!(customerMobile.getText().toString().length() >= 9)) {
                    Toast.makeText(getApplicationContext(), "Please Enter Correct Mobile Number", Toast.LENGTH_SHORT).show();
                    customerMobile.requestFocus();
                } else if (customerPostCode.getText().toString().matches("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Customer Post Code", Toast.LENGTH_SHORT).show();
                    customerPostCode.requestFocus();
                } else if (!(customerPostCode.getText().toString().length() >= 6)) {
                    Toast.makeText(getApplicationContext(), "Please Enter Correct Post Code", Toast.LENGTH_SHORT).show();
                    customerPostCode.requestFocus();
                } else if (customerHouseNo.getText().toString().matches("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Customer House Number", Toast.LENGTH_SHORT).show();
                    customerHouseNo.requestFocus();
                } else if (!(customerHouseNo.getText().toString().length() >= 1)) {
                    Toast.makeText(getApplicationContext(), "Please Enter Correct House Number", Toast.LENGTH_SHORT).show();
                    customerHouseNo.requestFocus();
                } else if (customerAddress.getText().toString().matches("")) {
                    Toast.makeText(getApplicationContext(), "Please Enter Customer Address", Toast.LENGTH_SHORT).show();
                    customerAddress.requestFocus();
                } else if (!(customerAddress.getText().toString().length() >= 5)) {
                    Toast.makeText(getApplicationContext(), "Please Enter Correct Address", Toast.LENGTH_SHORT).show();
                    customerAddress.requestFocus();
                } else {
                    // Both requests are only enqueued here and their replies arrive later, so
                    // nothing about their outcome is passed to OrderType.
                    apiCall();
                    makeJsonObjReq();
                    Intent intent = new Intent(getApplicationContext(), OrderType.class);
                    intent.putExtra("cooking_details", specialInstructions.getText().toString());
                    // String.valueOf on the float: rows priced 3.5 and 2.25 give "5.75"; this
                    // value is not put through the two-decimal format used on screen.
                    intent.putExtra("order_total", String.valueOf(totalPrice));
                    intent.putExtra("order_items", String.valueOf(itemCount));
                    intent.putExtra("branch_db", branchDb);
                    intent.putExtra("branch_name", branchName);
                    // This activity is not finished, so Back from OrderType returns here and the
                    // queue stays alive until this screen is destroyed.
                    startActivity(intent);
                }
            }
        });

        buttonContinueShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the category list with the branch extras; this screen stays in the
                // back stack.
                Intent intent = new Intent(getApplicationContext(), Categories.class);
                intent.putExtra("branch_db", branchDb);
                intent.putExtra("branch_name", branchName);
                startActivity(intent);
            }
        });

        back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AddToCart.class);
                intent.putExtra("branch_db", branchDb);
                intent.putExtra("branch_name", branchName);
                startActivity(intent);
            }
        });

        // intialized the recyclerview
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // intialized the custom adapter
        adapter = new CheckOutAdapter(this, list);

        // intialized the database
        dbHelper = new DBHelper(this);

        // One queue serves both requests of every place order, and is stopped with the screen.
        requestQueue = Volley.newRequestQueue(this);

        //populating the recyclerview from db.
        Cursor cursor = dbHelper.getAllData();

        // The nested loops read each row once: the outer moveToNext is true only when at least one
        // row exists, the inner loop rewinds to the first row and walks past the last, and the
        // outer test then fails. An empty cart skips everything and leaves the totals at 0.
        while (cursor.moveToNext()) {

            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        // Columns: 0 row id, 1 product id, 2 name, 3 quantity, 4 price, 5 image, 6
                        // price id, 7 topping id. Quantity and price are stored as text.
                        // Non-numeric text throws NumberFormatException here, and nothing catches
                        // it.
                        int id = cursor.getInt(0);
                        int product_id = Integer.parseInt(cursor.getString(1));
                        String name = cursor.getString(2);
                        int quantity = Integer.parseInt(cursor.getString(3));
                        float price = (float) Double.parseDouble(cursor.getString(4));

                        // The price column is added as stored, without multiplying by quantity, so
                        // rows priced 3.5 and 2.25 give 5.75.
                        totalPrice += price;
                        // "##.##" prints at most two decimals and drops trailing zeros, so 5.75
                        // shows as "5.75", 5.5 as "5.5" and 5.0 as "5"; both labels are rewritten
                        // on every row and end with the final total.
                        textViewSubTotal.setText("Order Total:  \u00a3 " + new DecimalFormat("##.##").format(totalPrice));
                        textViewPayable.setText(" Payable:    \u00a3 " + new DecimalFormat("##.##").format(totalPrice));

                        String imageUrl = cursor.getString(5);
                        String priceId = cursor.getString(6);
                        String toppingId = cursor.getString(7);

                        cartQuantity += quantity;
                        // itemCount sums quantities, not rows: two rows with quantities 2 and 1
                        // show "Items:  3".
                        itemCount += quantity;
                        textViewItemsCount.setText("Items:  " + itemCount);

                        list.add(new Cart(id, product_id, name, quantity, price, imageUrl, priceId, toppingId));
                        // Advances the inner loop; without this call isAfterLast would never
                        // become true.
                        cursor.moveToNext();
                    }
                }
            }
        }
        // Released once all rows have been copied into list.
        cursor.close();

        // set the layout and adapter of the recyclerview
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    // Encodes a value for use in a query string.
    private static String encode(String value) {
        // URLEncoder uses form encoding, so "12 High St" becomes "12+High+St" and "&" becomes
        // "%26", and no value can split the query string.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private void apiCall() {
        String name = customerName.getText().toString();
        String email = customerEmail.getText().toString();
        String phone = customerMobile.getText().toString();
        String postcode = customerPostCode.getText().toString();
        String houseno = customerHouseNo.getText().toString();
        String address = customerAddress.getText().toString();

        // Every customer field goes through encode, and the email is sent as the username
        // parameter.
        String url = "https://www.shop-api.example/api/store/posCustomerOnline.php?branch_db=" + branchDb + "&name=" + encode(name) + "&username=" + encode(email) + "&phone=" + encode(phone) + "&postcode=" + encode(postcode) + "&houseno=" + encode(houseno) + "&address=" + encode(address);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // The reply is only logged; nothing in it is read or checked.
                    Log.d(TAG, response);

                } catch (Exception e) {
                    Toast.makeText(CheckOut.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(CheckOut.this, "Could not save your details, please try again", Toast.LENGTH_SHORT).show();
            }
        });
        int socketTimeout = 10000;//it manages the timeout for every requests in the queue in milliseconds.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(policy);
        // Uses the shared queue created in onCreate, which must exist before apiCall runs.
        requestQueue.add(request);

    }

    private void makeJsonObjReq() {

        // Becomes the POST body {"branch_db": ..., "line_items": [...]}; new JSONObject(map) turns
        // the list into a JSON array and each map into an object.
        Map<String, Object> jsonParams = new HashMap<String, Object>();

        ArrayList<Map<String, String>> lineItems = new ArrayList<Map<String, String>>();

        // Reads the cart table again instead of the list built in onCreate, so it sends the rows
        // as they are stored now; the same nested-loop pattern visits each row once.
        Cursor cursor = dbHelper.getAllData();
        while (cursor.moveToNext()) {

            if (cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {

                        Map<String, String> params = new HashMap<String, String>();
                        // getInt lets SQLite convert the stored value, unlike the parseInt used
                        // for the same column in onCreate.
                        int product_id = cursor.getInt(1);
                        String quantity = cursor.getString(3); // quantity
                        String price = cursor.getString(4);
                        String priceId = cursor.getString(6);
                        String toppingId = cursor.getString(7);
                        // Every value is sent as a string, for example
                        // {"product_id":"12","price_id":"3","topping_id":"0","quantity":"2","sale_price":"5.5"}.
                        params.put("product_id", String.valueOf(product_id));
                        // String.valueOf turns a null column into the text "null".
                        params.put("price_id", String.valueOf(priceId));
                        params.put("topping_id", String.valueOf(toppingId));
                        params.put("quantity", quantity);
                        params.put("sale_price", String.valueOf(price));
                        lineItems.add(params);
                        cursor.moveToNext();
                    }
                }


            }

        }
        cursor.close();
        jsonParams.put("branch_db", branchDb);
        jsonParams.put("line_items", lineItems);
        String url = "https://www.shop-api.example/api/store/PosCustomerShoping.php";
        JsonObjectRequest postrequest = new JsonObjectRequest(
                Request.Method.POST,
                url,
                new JSONObject(jsonParams),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            Log.d(TAG, response.toString());

                        } catch (Exception e) {
                            Toast.makeText(CheckOut.this.getBaseContext(), e.toString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.d(TAG, "Error: " + error.getMessage());
                        Toast.makeText(CheckOut.this, "Could not send your order, please try again", Toast.LENGTH_SHORT).show();
                    }
                }
        );
        // The POST gets ten times the GET's timeout, 100 000 ms per attempt, with Volley's default
        // retry count and backoff.
        int socketTimeout = 100000; // 100 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        postrequest.setRetryPolicy(policy);
        // Adding request to request queue
        postrequest.setTag(TAG);
        // The two requests from one tap share this queue but are dispatched independently, so the
        // order in which they reach the server is not fixed.
        requestQueue.add(postrequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests still waiting in the queue are not sent once it is stopped.
        requestQueue.stop();
    }


}
