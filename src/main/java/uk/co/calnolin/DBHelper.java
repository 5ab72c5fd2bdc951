/*
 * Wraps the cart table of a local SQLite database opened at schema version 1. Every method fetches
 * the database through getWritableDatabase, so the file and table are made on the first call. Rows
 * are added, read whole, changed by row id or removed by row id.
 */
package uk.co.calnolin;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local cart. Its one table keeps the columns in the order that AddToCart, CartAdapter and
 * CheckOut read them: 0 row id, 1 product id, 2 name, 3 quantity, 4 line total, 5 image url,
 * 6 price id and 7 topping id. Quantity and price are kept as text.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "Cart.db";
    private static final String TABLE_NAME = "cart";

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps row ids rising, so an id freed by deleteCart is not given to a later
        // row.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, PRODUCT_ID INTEGER,"
                + " NAME TEXT, QUANTITY TEXT, PRICE TEXT, IMAGE_URL TEXT, PRICE_ID TEXT, TOPPING_ID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs only when the number passed to super rises above the stored one; the table is
        // dropped and made anew, so stored rows are lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public void insertData(String productId, String name, String quantity, String price, String imageUrl, String priceId, String toppingId) {
        ContentValues values = new ContentValues();
        // PRODUCT_ID is an INTEGER column, so SQLite stores a numeric string such as "11" as the
        // number 11. The other values stay text, and a null quantity is stored as NULL.
        values.put("PRODUCT_ID", productId);
        values.put("NAME", name);
        values.put("QUANTITY", quantity);
        values.put("PRICE", price);
        values.put("IMAGE_URL", imageUrl);
        values.put("PRICE_ID", priceId);
        values.put("TOPPING_ID", toppingId);
        getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    public Cursor getAllData() {
        // Columns come back in CREATE TABLE order, which is the index scheme readers rely on; the
        // caller owns the cursor and must close it.
        return getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }

    public void updateData(int id, String quantity, String price) {
        ContentValues values = new ContentValues();
        values.put("QUANTITY", quantity);
        values.put("PRICE", price);
        // Matches on the ID column only; an id with no row changes nothing.
        getWritableDatabase().update(TABLE_NAME, values, "ID = ?", new String[]{String.valueOf(id)});
    }

    public void deleteCart(int id) {
        getWritableDatabase().delete(TABLE_NAME, "ID = ?", new String[]{String.valueOf(id)});
    }
}
