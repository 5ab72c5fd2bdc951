/*
 * Launcher screen whose one button starts Branches; it loads no data itself.
 */
package uk.co.calnolin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Launcher and main screen; its one button opens the branch list.
 */
public class Dashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // BrowseTest reaches the branch list by clicking this button.
        Button orderNow = findViewById(R.id.btn_order_now);
        orderNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click starts a new Branches screen, and each one runs its own request.
                startActivity(new Intent(getApplicationContext(), Branches.class));
            }
        });
    }
}
