/*
 * Holds one purchasable product's identifier, display title, period suffix and price, and builds
 * the fixed three-entry list of products offered to the user.
 */
package com.quasatia.soundfm.popups;

import android.content.Context;

import com.valtetro.sdklight.utils.DataContainer;

import java.util.ArrayList;
import java.util.List;

public class SubItem {
    private String sku;
    private String title;
    private String subtitle;
    private String price;

    public SubItem(String sku, String title, String subtitle, String price) {
        this.sku = sku;
        this.title = title;
        this.subtitle = subtitle;
        this.price = price;
    }

    public String getSku() {
        return this.sku;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getPrice() {
        return this.price;
    }

    public static List<SubItem> assembleList(Context context) {
        String[] products = DataContainer.getProducts(context);

        List<SubItem> subItems = new ArrayList<>();
        // Product identifiers are read by index, so getProducts must return at least three
        // entries, ordered as trial, monthly and yearly, or this throws. Price is left null for
        // every entry.
        subItems.add(new SubItem(products[0], "Free Trial", " / week",null));
        subItems.add(new SubItem(products[1], "Monthly Subscription", " / month",null));
        subItems.add(new SubItem(products[2], "Yearly Subscription", " / year",null));

        return subItems;
    }
}
