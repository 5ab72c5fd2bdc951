/*
 * Fetches the branch list in one Volley GET when the screen is created and shows it in a
 * RecyclerView. The response is a JSON object whose data array holds one object per branch; each
 * object becomes a RecyclerBranches appended to list. The adapter was given list before the
 * request, and notifyDataSetChanged then redraws it. A progress dialog covers the wait and is
 * dismissed on both the success path and the error path.
 */
package uk.co.calnolin;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

/**
 * Lists the shop's branches loaded from the server. Tapping a branch opens its Categories.
 */
public class Branches extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Filled only by the response listener. Rows are appended and never cleared, so the list
     * starts empty for each new screen.
     */
    ArrayList<RecyclerBranches> list = new ArrayList<>();
    RecyclerAdapterBranches adapter;

    /**
     * This screen's own queue, made in onCreate and stopped in onDestroy so its dispatchers end
     * with the screen.
     */
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branches);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        recyclerView = findViewById(R.id.recycler_view_branches);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerAdapterBranches(this, list);
        recyclerView.setAdapter(adapter);

        final ProgressDialog progressDialog = new ProgressDialog(Branches.this);
        progressDialog.setTitle("Loading");
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        String url = "https://www.orders.example/api/store/LoadBranches.php";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before parsing, so it closes even when the body cannot
                // be parsed.
                progressDialog.dismiss();
                try {
                    // BranchID arrives as text and is parsed, e.g. "1" becomes 1; a missing key or
                    // a non-numeric id throws, and the catch below shows the exception as a toast.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        list.add(new RecyclerBranches(
                                Integer.parseInt(jsonObject.getString("BranchID")),
                                jsonObject.getString("BranchName"),
                                jsonObject.getString("BranchAddress"),
                                jsonObject.getString("BranchPhone"),
                                jsonObject.getString("BranchDB"),
                                jsonObject.getString("BranchImages")));
                    }
                } catch (Exception e) {
                    // Rows added before a failure stay in list and are still shown, because
                    // notifyDataSetChanged runs after the catch.
                    Toast.makeText(Branches.this, e.toString(), Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Any Volley error, including a timeout after the retries, shows the
                // shop_unreachable string and adds no rows.
                Toast.makeText(Branches.this, R.string.shop_unreachable, Toast.LENGTH_SHORT).show();
            }
        });
        // Each attempt waits up to 10000 ms, with Volley's default retry count and backoff
        // multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue = Volley.newRequestQueue(Branches.this);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
}
