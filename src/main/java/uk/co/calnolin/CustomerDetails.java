/*
 * Reads seven text fields when the checkout button is tapped and checks them from top to bottom,
 * flagging only the first empty one with an inline error and focus. When none is empty it passes
 * each value on under its own extra key, with cooking_details carrying the special instructions. A
 * new dialog is made for each accepted tap and kept in a field so that onStop can reach it. The
 * other button opens Categories with no extras.
 */
package uk.co.calnolin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Collects customer details and requires every field to be filled in. It then shows a progress
 * dialog and opens the confirmation screen, OrderSuccessfull.
 */
public class CustomerDetails extends AppCompatActivity {

    private TextView details;

    private Typeface ubuntu_font;
    private Button GoToCheckOut, AddMoreItems;
    private EditText CustomerName, CustomerAddress, CustomerMobile, CustomerEmail, CustomerHouseNo,
            CustomerPostCode, CustomerSpecialInstructions;
    /**
     * Replaced by a new dialog on each accepted tap; only the latest one is kept for onStop.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details);

        // Check if running android 5 or greater
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        details = findViewById(R.id.tv_your_details);
        // createFromAsset throws if fonts/ubuntu.ttf is missing from the assets, and the screen
        // then fails to open.
        ubuntu_font = Typeface.createFromAsset(getAssets(),  "fonts/ubuntu.ttf");
        details.setTypeface(ubuntu_font);

        /** Initialising the text fields and buttons */
        CustomerName = findViewById(R.id.et_customer_name);
        CustomerEmail = findViewById(R.id.et_customer_email);
        CustomerMobile = findViewById(R.id.et_customer_mobile_phone);
        CustomerHouseNo = findViewById(R.id.et_customer_house_no);
        CustomerAddress = findViewById(R.id.et_customer_address);
        CustomerPostCode = findViewById(R.id.et_customer_post_code);
        CustomerSpecialInstructions = findViewById(R.id.et_customer_special_instructions);

        /** Initialising the buttons */
        GoToCheckOut = findViewById(R.id.btn_goto_checkout);
        AddMoreItems = findViewById(R.id.btn_add_more_items);

        /** Back to Menu Button Click Listener */
        AddMoreItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts Categories with no extras; this screen stays in the back stack.
                Intent intent = new Intent(getApplicationContext(), Categories.class);
                startActivity(intent);
            }
        });

        /** Proceed to Checkout Button Click Listener */
        GoToCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** Get details from forms */
                String CName = CustomerName.getText().toString();
                String CEmail = CustomerEmail.getText().toString();
                String CMobile = CustomerMobile.getText().toString();
                String CHouseNo = CustomerHouseNo.getText().toString();
                String CAddress = CustomerAddress.getText().toString();
                String CPostCode = CustomerPostCode.getText().toString();
                String CSpecialInstructions = CustomerSpecialInstructions.getText().toString();

                // TextUtils.isEmpty is true only for null or zero length, so a field holding
                // spaces passes; each tap flags at most one field, the first empty one in this
                // order.
                if (TextUtils.isEmpty(CName)) {
                    CustomerName.setError("Enter Your Name");
                    CustomerName.requestFocus();
                } else if (TextUtils.isEmpty(CEmail)) {
                    CustomerEmail.setError("Enter Your Email");
                    CustomerEmail.requestFocus();
                } else if (TextUtils.isEmpty(CMobile)) {
                    CustomerMobile.setError("Enter Mobile Phone");
                    CustomerMobile.requestFocus();
                } else if (TextUtils.isEmpty(CHouseNo)) {
                    CustomerHouseNo.setError("Enter House Number");
                    CustomerHouseNo.requestFocus();
                } else if (TextUtils.isEmpty(CAddress)) {
                    CustomerAddress.setError("Enter Your Address");
                    CustomerAddress.requestFocus();
                } else if (TextUtils.isEmpty(CPostCode)) {
                    CustomerPostCode.setError("Enter Post Code");
                    CustomerPostCode.requestFocus();
                } else if (TextUtils.isEmpty(CSpecialInstructions)) {
                    CustomerSpecialInstructions.setError("Enter Special Instruction");
                    CustomerSpecialInstructions.requestFocus();
                } else {
                    /***************************************
                     * this is the loading box
                     *******************************************/
                    progress= new ProgressDialog(CustomerDetails.this);
                    // Cancelable, so Back closes the dialog. onStop closes it once the next screen
                    // covers this one.
                    progress.setTitle("Creating Order..");
                    progress.setMessage("Please wait while checking your order..");
                    progress.setCancelable(true);
                    progress.show();

                    // The entered details go on to the confirmation screen.
                    Intent intent = new Intent(getApplicationContext(), OrderSuccessfull.class);
                    // The receiving screen can read each value back only under this same key
                    // string.
                    intent.putExtra("customer_name", CName);
                    intent.putExtra("customer_email", CEmail);
                    intent.putExtra("customer_mobile", CMobile);
                    intent.putExtra("customer_house_no", CHouseNo);
                    intent.putExtra("customer_address", CAddress);
                    intent.putExtra("customer_post_code", CPostCode);
                    intent.putExtra("cooking_details", CSpecialInstructions);
                    // This activity is not finished, so Back from the next screen returns to this
                    // same screen.
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // progress stays null until the first tap that passes every check, so stopping before then
        // skips the dismiss.
        if (progress != null) {
            progress.dismiss();
        }
    }
}
