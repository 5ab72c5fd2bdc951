/*
 * Shows, in a vertical list, the order numbers that the branch's server returns after an order is
 * placed. onCreate reads the branch and order extras from the launching intent, then calls
 * apiCall. apiCall issues one GET to posOrderNumber.php for that branch and appends each returned
 * OrderNumber to the list the adapter shares. A progress dialog stays up until the response or
 * error arrives. onDestroy stops the queue that apiCall created, and the back button opens
 * Dashboard.
 */
package uk.co.calnolin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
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

public class OrderSuccess extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Handed to the adapter by reference. apiCall appends to it and never clears it, so each call
     * adds rows after any already shown.
     */
    ArrayList<RecyclerOrderNumber> list = new ArrayList<>();
    RecyclerAdapterOrderNumber adapter;
    DBHelper dbHelper;

    String branchName;
    String branchDb;
    String orderNumber;
    String orderPrice;
    String orderQty;
    int price;
    int item;


    TextView textViewConfirm;
    Button buttonBack;


    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_success);


        recyclerView = findViewById(R.id.recycler_view_order_number);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Built over list here but attached to the RecyclerView only at the end of apiCall.
        adapter = new RecyclerAdapterOrderNumber(this, list);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(OrderSuccess.this, R.color.colorPrimaryDark));
            getWindow().setStatusBarColor(ContextCompat.getColor(OrderSuccess.this, R.color.colorPrimaryDark));
        }

        // Extras absent from the intent come back as null, and a null branchDb is concatenated
        // into the request URL as the text "null".
        branchDb = getIntent().getStringExtra("branch_db");
        branchName = getIntent().getStringExtra("branch_name");
        orderPrice = getIntent().getStringExtra("order_total");
        orderQty = getIntent().getStringExtra("order_items");


        buttonBack = findViewById(R.id.btn_back_to_main);

        // Must run after branchDb is read, because the request URL is built from it.
        apiCall();


        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts Dashboard without calling finish, so this screen stays in the back stack
                // beneath it.
                Intent intent = new Intent(OrderSuccess.this, Dashboard.class);
                startActivity(intent);
            }
        });


    }

    public void apiCall() {
        final ProgressDialog progressDialog = new ProgressDialog(OrderSuccess.this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // branchDb is appended unencoded as the only query parameter.
        String url = "https://www.orders-api.example/api/shop/posOrderNumber.php?branch_db=" + branchDb;

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // Dismissed before parsing, so the dialog closes even when parsing throws.
                progressDialog.dismiss();
                try {
                    // Expects an object whose "data" member is an array of objects with an
                    // "OrderNumber" string. A non-JSON body or a missing key throws and lands in
                    // the catch.
                    JSONObject object = new JSONObject(response);

                    JSONArray jsonArray = object.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String orderNumber = jsonObject.getString("OrderNumber");

                        list.add(new RecyclerOrderNumber(orderNumber));

                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // This refresh also covers an empty data array, where the loop body never
                    // runs.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Any parse failure shows the exception text, and rows appended before the
                    // failing entry stay in the list.
                    Toast.makeText(OrderSuccess.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures, timeouts and error status codes all end here with the same
                // unreachable message.
                progressDialog.dismiss();
                Toast.makeText(OrderSuccess.this, R.string.shop_unreachable, Toast.LENGTH_SHORT).show();
            }
        });

        // Each attempt waits up to 10000 ms before timing out. The retry count and backoff use
        // Volley's defaults.
        stringRequest.setRetryPolicy(new
                DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Creates a new queue on each call and keeps it in the field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(OrderSuccess.this);
        requestQueue.add(stringRequest);
        // The adapter is attached before any rows arrive, because Volley delivers the response on
        // the main thread, which is still running onCreate at this point.
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // requestQueue is non-null here because onCreate always reaches apiCall.
        requestQueue.stop();
    }
}
