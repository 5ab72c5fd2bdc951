/*
 * A confirmation screen whose only behaviour is a back button that opens Dashboard.
 */
package uk.co.calnolin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class OrderSuccessfull extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_successfull);

        Button buttonBack=findViewById(R.id.btn_back_to_main_success);


        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the application context and does not finish this activity, so it remains in
                // the back stack under Dashboard.
                Intent intent=new Intent(getApplicationContext(), Dashboard.class);
                startActivity(intent);
            }
        });
    }
}
