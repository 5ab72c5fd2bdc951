/*
 * Shows one product with its name, description, price and a remote thumbnail, and lets the user
 * add it to the cart. All product data arrives as intent extras; the only thing fetched is the
 * image, which Picasso loads from a URL built from the product id. The add button passes the
 * product's fields to DBHelper.insertData and opens AddToCart, and the cart icon opens AddToCart
 * directly. The back icon returns to Products for the same category.
 */
package uk.co.calnolin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.Toolbar;

import com.squareup.picasso.Picasso;

public class ProductDetails extends AppCompatActivity {

    private TextView  p_name, p_recipie, p_price,p_netPrice;
    private ImageView imgProduct;
    private Button add_in_cart;
    private String branchName;
    private String branchDb;
    private String productName;
    private String productRecipie;
    private String productPrice;
    private String sizeName;
    /**
     * Fixed values passed on every add: one unit, and topping id "0".
     */
    String quantity="1";
    String toppingID="0";

    /**
     * Defaults to 0 when the extra is missing, and is then still used in the image URL and passed
     * to insertData as "0".
     */
    int productID;
    DBHelper dbHelper;
    int catId;
    int priceID;

    int counter=0;

    ImageView imageViewBack;
    ImageView CartButton;
    Toolbar myToolBar;
    Animation frombottom;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        //initializing views

        imageViewBack = findViewById(R.id.image_cart_act_back);
        p_name = findViewById(R.id.product_details_item_name);
        p_recipie = findViewById(R.id.product_details_item_description);
        p_price = findViewById(R.id.product_details_item_price);
        imgProduct = findViewById(R.id.product_details_thumbnail);
        add_in_cart = findViewById(R.id.btn_product_details_add_to_cart);
        CartButton = findViewById(R.id.cart_btn);



        //Getting Values

        frombottom= AnimationUtils.loadAnimation(this,R.anim.frombottom);
        branchDb = getIntent().getStringExtra("branch_db");
        branchName = getIntent().getStringExtra("branch_name");
        // Numeric extras default to 0. String extras default to null, so an absent price shows as
        // empty text and reaches insertData as null.
        catId = getIntent().getIntExtra("cat_id",0);
        productID = getIntent().getIntExtra("product_id", 0);
        priceID = getIntent().getIntExtra("price_id", 0);
        productName = getIntent().getStringExtra("product_name");
        sizeName = getIntent().getStringExtra("size_name");
        productRecipie = getIntent().getStringExtra("product_recipie");
        productPrice = getIntent().getStringExtra("product_price");


        // For product 42 this gives .../products/42-1-sml.png. The same string is passed to
        // insertData. It is a local that is never reassigned, so the add listener can capture it.
        String imagePath = "https://www.shop-images.example/images/products/" + productID + "-1-sml.png";


        p_name.setText(productName);
        p_recipie.setText(productRecipie);
        p_price.setText(productPrice);

        // Created before the listeners that use it, so the add handler always has a helper.
        dbHelper = new DBHelper(ProductDetails.this);

        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(), Products.class);
                intent.putExtra("cat_id",catId);
                intent.putExtra("branch_db", branchDb);
                intent.putExtra("branch_name", branchName);
                startActivity(intent);
                // finish removes this screen, so back from Products does not return here. cat_id
                // is passed so that Products can reopen the same category.
                finish();
            }
        });


        add_in_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }

        });



        // Opens the cart for this branch, as the add handler below does.
        CartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getApplicationContext(),AddToCart.class);
                intent.putExtra("branch_db", branchDb);
                intent.putExtra("branch_name", branchName);
                startActivity(intent);
            }
        });


        // Shows the placeholder drawable until the thumbnail download completes.
        Picasso.with(getApplicationContext()).load(imagePath).placeholder(R.drawable.coming_soon_pic).into(imgProduct);


        // A view keeps a single click listener, so this is the handler that runs when the add
        // button is tapped.
        add_in_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All arguments are strings, in this order: product id, name, quantity, price,
                // image URL, price id, topping id.
                dbHelper.insertData(
                        String.valueOf(productID),
                        productName,
                        quantity,
                        productPrice,
                        imagePath,
                        String.valueOf(priceID),
                        toppingID
                );

                // The confirmation appears as soon as insertData returns, before the cart screen
                // opens.
                Toast.makeText(ProductDetails.this, "Product is Added to Cart Successfully", Toast.LENGTH_SHORT).show();

                // Opens the cart without finishing, so back from the cart returns to this product.
                Intent intent=new Intent(getApplicationContext(),AddToCart.class);
                intent.putExtra("branch_db", branchDb);
                intent.putExtra("branch_name", branchName);
                startActivity(intent);
            }
        });



    }
}
