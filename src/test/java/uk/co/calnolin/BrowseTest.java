/*
 * Robolectric tests that walk the catalogue screens the way a user does, from Dashboard through
 * Branches, Categories, Products and ProductSize to ProductDetails. They check each screen's rows
 * and the extras it hands to the next. As used here, the Screens helpers open, click or tap and
 * return the screen that this starts. loaded is called after a screen opens and before its rows
 * are read. The expected rows and ids are those of the shop API responses the tests run against.
 */
package uk.co.calnolin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static uk.co.calnolin.Screens.click;
import static uk.co.calnolin.Screens.loaded;
import static uk.co.calnolin.Screens.open;
import static uk.co.calnolin.Screens.rows;
import static uk.co.calnolin.Screens.tap;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Browsing a branch's catalogue, served by the stand-in shop API. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {

    /**
     * Builds the start intent for a screen below Branches, carrying the branch_db and branch_name
     * extras those screens are opened with.
     */
    static Intent intent(Class<? extends Activity> screen, String branchDb, String branchName) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("branch_db", branchDb).putExtra("branch_name", branchName);
    }

    /**
     * Reaches the branch list as a user does, through the order button on Dashboard.
     */
    static Activity branches() throws Exception {
        return click(open(new Intent(RuntimeEnvironment.getApplication(), Dashboard.class)), R.id.btn_order_now, Branches.class);
    }

    static Activity finchleyCategories() throws Exception {
        return tap(branches(), R.id.recycler_view_branches, "Finchley", Categories.class);
    }

    /**
     * Each navigation helper starts again from a fresh Dashboard, so every call to pizzas opens
     * Dashboard, Branches, Categories and Products anew.
     */
    static Activity pizzas() throws Exception {
        return tap(finchleyCategories(), R.id.recycler_view_categories, "Pizzas", Products.class);
    }

    /**
     * Margherita is tapped because it has more than one size, so Products opens ProductSize for it
     * rather than ProductDetails.
     */
    static Activity margheritaSizes() throws Exception {
        return tap(pizzas(), R.id.recycler_view_products, "Margherita", ProductSize.class);
    }

    @Test
    public void branchesListsTheBranchesAndOpensCategoriesForTheOneTapped() throws Exception {
        Activity branches = branches();
        loaded();
        // Each row reads name, address and phone. Finchley is branch 1, and its database and image
        // path are the values the extras below are checked against.
        assertEquals(Arrays.asList("Finchley 12 High Road, London N12 020 7946 0001", "Watford 3 Market Street, Watford WD17 01923 960002"),
                rows(branches, R.id.recycler_view_branches));
        Activity categories = tap(branches, R.id.recycler_view_branches, "Finchley", Categories.class);
        Intent extras = categories.getIntent();
        // The default 0 makes a missing branch_id fail instead of passing.
        assertEquals(1, extras.getIntExtra("branch_id", 0));
        assertEquals("Finchley", extras.getStringExtra("branch_name"));
        assertEquals("food_maemesfinc", extras.getStringExtra("branch_db"));
        assertEquals("https://www.shop.example/images/products/", extras.getStringExtra("branch_product_images"));
    }

    @Test
    public void categoriesShowsTheBranchGridAndOpensProducts() throws Exception {
        Activity categories = finchleyCategories();
        loaded();
        assertEquals("Finchley", ((TextView) categories.findViewById(R.id.category_branch_name)).getText().toString());
        assertEquals(Arrays.asList("Pizzas", "Drinks"), rows(categories, R.id.recycler_view_categories));
        Activity products = tap(categories, R.id.recycler_view_categories, "Drinks", Products.class);
        assertEquals(2, products.getIntent().getIntExtra("cat_id", 0));
        assertEquals("food_maemesfinc", products.getIntent().getStringExtra("branch_db"));
        // Back from Categories goes to Branches, and the cart button keeps the branch's database
        // so the cart belongs to that branch.
        click(categories, R.id.image_categories_act_back, Branches.class);
        assertEquals("food_maemesfinc", click(categories, R.id.cart_btn_categories, AddToCart.class).getIntent().getStringExtra("branch_db"));
    }

    @Test
    public void categoryAllOpensProductsForThatCategoryAtItsBranch() throws Exception {
        // CategoryAll is opened directly for Watford, so the branch comes only from the extras
        // built by intent.
        Activity all = open(intent(CategoryAll.class, "food_maemeswatf", "Watford"));
        Activity products = tap(all, R.id.recycler_view_categories_all, "Desserts", Products.class);
        // Desserts has cat_id 3 at Watford, and its one product is the Brownie at 4.0.
        assertEquals(3, products.getIntent().getIntExtra("cat_id", 0));
        loaded();
        assertEquals(Arrays.asList("Brownie 4.0"), rows(products, R.id.recycler_view_products));
        click(all, R.id.image_categories_all_act_back, Branches.class);
        assertEquals("food_maemeswatf", click(all, R.id.cart_btn_categories_all, AddToCart.class).getIntent().getStringExtra("branch_db"));
    }

    @Test
    public void productsOpensSizesAboveOneSizeAndDetailsOtherwise() throws Exception {
        Activity products = pizzas();
        loaded();
        assertEquals(Arrays.asList("Margherita 7.5", "Garlic Bread 3.25"), rows(products, R.id.recycler_view_products));
        Activity sizes = tap(products, R.id.recycler_view_products, "Margherita", ProductSize.class);
        // product_id 10 is Margherita's id, the same one the toppings test uses.
        assertEquals(10, sizes.getIntent().getIntExtra("product_id", 0));
        Activity details = tap(products, R.id.recycler_view_products, "Garlic Bread", ProductDetails.class);
        // With a single size there is no size step, so the price goes over as text straight from
        // the product row.
        assertEquals("3.25", details.getIntent().getStringExtra("product_price"));
        click(products, R.id.image_products_act_back, Categories.class);
        click(products, R.id.cart_btn_products, AddToCart.class);
    }

    @Test
    public void productSizeListsPricesAndOpensDetailsForTheSizeTapped() throws Exception {
        Activity sizes = margheritaSizes();
        loaded();
        // Size rows show the price after a pound sign and a space, keeping 7.5 and 9.99 as sent.
        assertEquals(Arrays.asList("Small \u00A3 7.5", "Medium \u00A3 9.99", "Large \u00A3 12.5"), rows(sizes, R.id.recycler_view_product_size));
        Activity details = tap(sizes, R.id.recycler_view_product_size, "Medium", ProductDetails.class);
        assertEquals(102, details.getIntent().getIntExtra("price_id", 0));
        // Back from ProductSize goes to Categories, skipping Products.
        click(sizes, R.id.image_products_size_back, Categories.class);
        click(sizes, R.id.cart_btn_products_size_cart, AddToCart.class);
    }

    @Test
    public void productToppingsShowsEachToppingsNameAndOpensItsRow() throws Exception {
        // ProductToppings needs product, price and product-name extras besides the branch ones.
        Intent intent = intent(ProductToppings.class, "food_maemesfinc", "Finchley")
                .putExtra("product_id", 10).putExtra("price_id", 101).putExtra("product_name", "Margherita");
        Activity toppings = open(intent);
        loaded();
        assertEquals(Arrays.asList("Olives \u00A3 0.00", "Mushrooms \u00A3 0.00"), rows(toppings, R.id.recycler_view_product_toppings));
        // Tapping a topping opens ProductToppings again, now carrying the tapped topping's name
        // and type.
        Activity mushrooms = tap(toppings, R.id.recycler_view_product_toppings, "Mushrooms", ProductToppings.class);
        assertEquals("Mushrooms", mushrooms.getIntent().getStringExtra("topping_name"));
        assertEquals(2, mushrooms.getIntent().getIntExtra("topping_type", 0));
        click(toppings, R.id.image_products_toppings, Products.class);
        click(toppings, R.id.cart_btn_products_toppings, AddToCart.class);
    }

    @Test
    public void productDetailsShowsTheProductAndGoesBackToItsCategoryFromTheSizePath() throws Exception {
        // Details reached through a size show that size's price, 12.5 for Large, rather than the
        // product's list price of 7.5.
        Activity details = tap(margheritaSizes(), R.id.recycler_view_product_size, "Large", ProductDetails.class);
        assertEquals(Arrays.asList("Margherita", "12.5", "Tomato and mozzarella"), Arrays.asList(
                ((TextView) details.findViewById(R.id.product_details_item_name)).getText().toString(),
                ((TextView) details.findViewById(R.id.product_details_item_price)).getText().toString(),
                ((TextView) details.findViewById(R.id.product_details_item_description)).getText().toString()));
        Activity products = click(details, R.id.image_cart_act_back, Products.class);
        // cat_id 1 is Pizzas, so the category id has been carried through ProductSize and
        // ProductDetails to the back button.
        assertEquals(1, products.getIntent().getIntExtra("cat_id", 0));
        loaded();
        assertTrue(rows(products, R.id.recycler_view_products).contains("Margherita 7.5"));
        assertEquals("Finchley", click(details, R.id.cart_btn, AddToCart.class).getIntent().getStringExtra("branch_name"));
    }

    @Test
    public void withTheShopOutOfReachEachListClosesItsLoadingDialogAndSaysSo() throws Exception {
        // Inside Screens.offline, each listed screen is opened in turn. The toast is reset first,
        // so the latest toast can only come from that screen, and the class name labels any
        // failure.
        Screens.offline(() -> {
            for (Class<? extends Activity> screen : Arrays.asList(Branches.class, Categories.class, CategoryAll.class,
                    Products.class, ProductSize.class, ProductToppings.class, OrderSuccess.class)) {
                ShadowToast.reset();
                open(intent(screen, "food_maemesfinc", "Finchley"));
                loaded();
                assertEquals(screen.getSimpleName(), "Could not reach the shop, please try again", ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void aBranchWithNothingInTheDataShowsAnEmptyList() throws Exception {
        // The Hayes branch's response carries no categories, and the screen must open with zero
        // rows rather than fail.
        Activity categories = open(intent(Categories.class, "food_maemeshaye", "Hayes"));
        loaded();
        assertEquals(0, ((RecyclerView) categories.findViewById(R.id.recycler_view_categories)).getAdapter().getItemCount());
    }
}
