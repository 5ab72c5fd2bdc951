/*
 * Shows the cart rows that DBHelper has stored, with an item count and a subtotal, and sends the
 * user on to checkout, categories or product details with the branch_db and branch_name extras.
 * onCreate saves the incoming branch extras to a private preference file and reads the name back
 * for the label. It then fills the list once from the database and attaches CartAdapter. itemCount
 * and totalPriceCart are shared state: onCreate sums them while reading rows, and sumCart
 * recomputes them for the pull-to-refresh and for CartAdapter after each edit. The checkout
 * listener reads totalPriceCart when clicked, so it sees whichever sum ran last.
 */
package uk.co.calnolin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Implements the AbsListView scroll callbacks so that the swipe refresh can be turned on or off by
 * scroll position.
 */
public class AddToCart extends AppCompatActivity implements AbsListView.OnScrollListener {

    /**
     * Private preference file that onCreate writes the branch values into, under the two keys
     * below, before it reads the name back.
     */
    public static final String MyPREFERENCES = "AddToCartPref";
    public static final String Store_Branch_name = "branch_name";
    public static final String Store_Branch_db = "branch_db";
    SharedPreferences sharedpreferences;

    RecyclerView recyclerView;
    /**
     * Backs the adapter. The same list object is handed to CartAdapter, so its deletions remove
     * entries here too. It is filled only in onCreate, and a refresh does not rebuild it.
     */
    ArrayList<Cart> list = new ArrayList<>();
    CartAdapter adapter;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * These are static so CartAdapter can update the summary after a change. They are
     * assigned in onCreate before the adapter is attached, so any row click finds them set.
     */
    public static TextView textViewItemsCount,textViewSubTotal;
    Button buttonCartConfirm;

    DBHelper dbHelper;
    FragmentTransaction transaction;
    int totalPriceCart2;

    /**
     * Sum of column 4 over all rows. That column already holds each line total, so rows of 7.50
     * and 8.00 give 15.5.
     */
    float totalPriceCart = 0;
    String branchName,branchDb ;
    /**
     * itemCount is the sum of the row quantities, so quantities 2 and 3 give 5. cartQuantity gets
     * the same sum in onCreate, but sumCart does not reset it.
     */
    int itemCount = 0, quantity2 = 0, itemCount2 = 0, cartQuantity;

    LinearLayout linearCart;
    ImageView imageViewCartBack;
    View view1, view2;

    private TextView titleToolbar;
    private Button addMoreItems, buttonConfirmCheckOut;
    private TextView textViewBranchName;
    private int preLast;
    private TextView textViewCounterCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_cart);

        textViewBranchName = findViewById(R.id.cart_branch_name);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        buttonCartConfirm = findViewById(R.id.btn_confirmation_cart_checkout);
        addMoreItems = findViewById(R.id.btn_add_more_items_checkout);
        textViewItemsCount = findViewById(R.id.text_items);
        textViewSubTotal = findViewById(R.id.text_subtotal);
        recyclerView = findViewById(R.id.recycler_view_cart);
        imageViewCartBack = findViewById(R.id.image_cart_act_btn);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // A missing extra yields null. putString with null removes the key, so the label then gets
        // the null default from getString.
        branchDb = getIntent().getStringExtra("branch_db");
        branchName = getIntent().getStringExtra("branch_name");

        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(Store_Branch_db, branchDb);
        editor.putString(Store_Branch_name, branchName);
        // commit writes synchronously, so the getString just below sees the new values.
        editor.commit();

        String textBranchName = sharedpreferences.getString(Store_Branch_name, null);
        textViewBranchName.setText(textBranchName);

        buttonConfirmCheckOut = findViewById(R.id.btn_confirmation_cart_checkout);
        swipeRefreshLayout = findViewById(R.id.swaprefresh);
        titleToolbar = findViewById(R.id.title_toolbar);
        linearCart = findViewById(R.id.linear_cart);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);

        // The summary area stays hidden unless at least one row is read without an exception.
        linearCart.setVisibility(View.GONE);
        view1.setVisibility(View.GONE);
        view2.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new CartAdapter(this, list);
        dbHelper = new DBHelper(this);

        // Columns read here are 0 id, 1 product id, 2 name, 3 quantity stored as text, 4 price, 5
        // image url, 6 price id and 7 topping id. sumCart below, which the refresh and CartAdapter
        // call, reads the same positions, so a schema change must update both places.
        Cursor cursor = dbHelper.getAllData();
        // An empty table only shows a toast. The totals stay 0 and the summary area stays hidden.
        if (cursor.getCount() == 0) {
            Toast.makeText(getApplicationContext(),"Your Cart is Empty",Toast.LENGTH_SHORT).show();
        } else {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    try {
                        int id = cursor.getInt(0);
                        int productId = cursor.getInt(1);
                        String name = cursor.getString(2);
                        float price = cursor.getFloat(4);
                        // There is no multiply by quantity, because CartAdapter stores perItem
                        // times quantity in this column. A row of 3 at 2.50 is stored as 7.5 and
                        // adds 7.5.
                        totalPriceCart += price;
                        int quantity = Integer.parseInt(cursor.getString(3));
                        String url = cursor.getString(5);
                        String priceId = cursor.getString(6);
                        String toppingId = cursor.getString(7);
                        cartQuantity += quantity;
                        this.itemCount += quantity;
                        this.list.add(new Cart(id, productId, name, quantity, price, url,priceId,toppingId));

                        // Runs for each row read, so the first row that is read without an
                        // exception reveals the summary.
                        linearCart.setVisibility(View.VISIBLE);
                        view1.setVisibility(View.VISIBLE);
                        view2.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Outside the try, so a row that fails to read is skipped, not read again.
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();

        // Checkout needs a total of at least 15, so 14.99 is refused and 15.00 passes. The check
        // uses totalPriceCart as last summed in onCreate, by a swipe refresh or by CartAdapter
        // after +, - or a delete.
        buttonConfirmCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (totalPriceCart < 15 ){
                    Toast.makeText(AddToCart.this, "Your order amount is less than 15 \u00A3, Please add more items ", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(getApplicationContext(), CheckOut.class);
                    intent.putExtra("branch_db", branchDb);
                    intent.putExtra("branch_name", branchName);
                    startActivity(intent);
                }
            }
        });

        // The toolbar title and the add-more button both open Categories with the same two extras,
        // and neither finishes this activity.
        titleToolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), Categories.class);
                intent.putExtra("branch_db", branchDb);
                intent.putExtra("branch_name", branchName);
                startActivity(intent);
            }
        });

        addMoreItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), Categories.class);
                intent.putExtra("branch_db", branchDb);
                intent.putExtra("branch_name", branchName);
                startActivity(intent);
            }
        });

        imageViewCartBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the other navigation listeners here, this leaves the activity on the back
                // stack.
                Intent intent = new Intent(getApplicationContext(), ProductDetails.class);
                intent.putExtra("branch_db", branchDb);
                intent.putExtra("branch_name", branchName);
                startActivity(intent);
            }
        });


        // Re-sums the count and subtotal from the database. Unlike onCreate, this leaves the list
        // and adapter untouched.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                sumCart();
                textViewItemsCount.setText("Items:  " + String.valueOf(itemCount));
                // "##.##" rounds to at most two decimals and drops trailing zeros, so 15.5 shows
                // as 15.5, 15.0 as 15 and 7.456 as 7.46. The refresh label includes the pound
                // sign, but the label set at the end of onCreate does not.
                DecimalFormat precision = new DecimalFormat("##.##");
                textViewSubTotal.setText("Subtotal:  \u00A3 " + precision.format(totalPriceCart));
                swipeRefreshLayout.setRefreshing(false);

            }
        });

        // The list is already filled here, so the first layout shows every row read above.
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        textViewItemsCount.setText("Items:  " + String.valueOf(itemCount));
        DecimalFormat precision = new DecimalFormat("##.##");
        textViewSubTotal.setText("Subtotal:  " + precision.format(totalPriceCart));
    }

    /**
     * Sums the stored rows' quantities and line totals into itemCount and totalPriceCart. Both are
     * reset first so that repeated sums do not accumulate. The refresh and CartAdapter call it.
     */
    void sumCart() {
        itemCount = 0;
        totalPriceCart = 0;
        Cursor cursor = dbHelper.getAllData();
        // An empty table leaves both totals at the 0 set above.
        if (cursor.getCount() == 0) {
        } else {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    float price = cursor.getFloat(4);
                    totalPriceCart += price;
                    // This loop has no try, so a quantity text that is not an integer makes
                    // parseInt throw out of sumCart to its caller. The loop in onCreate catches
                    // that per row instead.
                    int quantity = Integer.parseInt(cursor.getString(3));
                    itemCount += quantity;
                    cursor.moveToNext();
                }
            }
        }
        cursor.close();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Acts only for the cart list's id. Refresh is enabled only while the first item is at the
        // top, so a pull in mid-list scrolls instead of refreshing. preLast records the end index
        // once the last item is visible: first 0 with 5 of 5 visible stores 5.
        if(view.getId()==R.id.recycler_view_cart){
            if(firstVisibleItem==0) {
                swipeRefreshLayout.setEnabled(true);
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    if (preLast != lastItem) {
                        preLast = lastItem;
                    }
                }
            }else{
                swipeRefreshLayout.setEnabled(false);
            }

        }

    }

}
