/*
 * Shows two buttons that lead to the same place: both start OrderSuccess with the incoming extras
 * copied. Which button was pressed is therefore not passed on.
 */
package uk.co.calnolin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Lets the user choose cash or card, then opens OrderSuccess with the order extras. No payment is
 * taken here.
 */
public class OrderPaymentType extends AppCompatActivity {

    private Button cash, card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_payment_type);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(OrderPaymentType.this, R.color.colorPrimaryDark));
            getWindow().setStatusBarColor(ContextCompat.getColor(OrderPaymentType.this, R.color.colorPrimaryDark));
        }

        cash = findViewById(R.id.btn_cash);
        card = findViewById(R.id.btn_card);

        // Both choices lead to the same screen with the extras OrderSuccess reads.
        View.OnClickListener toOrderSuccess = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), OrderSuccess.class);
                // The extras are read from this screen's own intent at click time and copied as
                // strings; one that the sender left out arrives at OrderSuccess as null.
                intent.putExtra("order_total", getIntent().getStringExtra("order_total"));
                intent.putExtra("order_items", getIntent().getStringExtra("order_items"));
                intent.putExtra("branch_db", getIntent().getStringExtra("branch_db"));
                intent.putExtra("branch_name", getIntent().getStringExtra("branch_name"));
                // Nothing finishes this screen, so back from OrderSuccess returns here, and a
                // second tap starts another OrderSuccess.
                startActivity(intent);
            }
        };
        cash.setOnClickListener(toOrderSuccess);
        card.setOnClickListener(toOrderSuccess);
    }
}
