/*
 * Lets the user choose delivery or collection and forwards the order to OrderPaymentType. The
 * branch, total, item count and cooking details arrive as extras and are passed on unchanged by
 * both buttons. The two buttons differ only in the order_type value they add.
 */
package uk.co.calnolin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class OrderType extends AppCompatActivity {

    private Button delivery, Collection;
    String branchDb;
    String branchName;
    String cookingDetails;
    String orderPrice;
    String orderQty;
    /**
     * Set just before each launch: "1" for delivery, "0" for collection.
     */
    String orderType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_type);

        // Missing extras are null and are forwarded as null.
        branchDb = getIntent().getStringExtra("branch_db");
        branchName = getIntent().getStringExtra("branch_name");
        orderPrice = getIntent().getStringExtra("order_total");
        orderQty = getIntent().getStringExtra("order_items");
        cookingDetails = getIntent().getStringExtra("cooking_details");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(OrderType.this, R.color.colorPrimaryDark));
            getWindow().setStatusBarColor(ContextCompat.getColor(OrderType.this, R.color.colorPrimaryDark));
        }

        delivery = findViewById(R.id.btn_delivery);
        Collection = findViewById(R.id.btn_collection);


        delivery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no finish call, so pressing back from the payment screen returns here.
                Intent intent = new Intent(getApplicationContext(), OrderPaymentType.class);
                // Delivery is encoded as the string "1", which the next screen receives under
                // order_type.
                orderType = "1";
                intent.putExtra("order_type", orderType);
                intent.putExtra("order_total", orderPrice);
                intent.putExtra("order_items", orderQty);
                intent.putExtra("cooking_details", cookingDetails);

                intent.putExtra("branch_db", branchDb);
                intent.putExtra("branch_name", branchName);
                startActivity(intent);
            }
        });

        Collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), OrderPaymentType.class);
                // Collection is encoded as "0". Every other extra matches the delivery handler.
                orderType = "0";
                intent.putExtra("order_type", orderType);
                intent.putExtra("order_total", orderPrice);
                intent.putExtra("order_items", orderQty);
                intent.putExtra("cooking_details", cookingDetails);
                intent.putExtra("branch_db", branchDb);
                intent.putExtra("branch_name", branchName);
                startActivity(intent);
            }
        });


    }
}
