/*
 * Main screen: a ListView of category images beside a WebView that shows the HTML procedure page
 * of the selected category. onCreate gets the width stage from DatabaseAdapter, finds the normal
 * and selected image resources for that stage by reflecting over R.raw, and loads the selected
 * category's page. Clicking an item swaps the highlighted image, reads the category name and file
 * name from the database, and reloads the WebView through Utils.setWebViewContent. The selected
 * index survives recreation through onSaveInstanceState.
 */
package com.velverel.pierwszapomoc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import java.lang.reflect.Field;

public class MainActivity extends TemplateActivity
{

    /**
     * Zero-based index into categories; the database ids are one-based, so queries use selCategory
     * + 1.
     */
    private int selCategory = 0;

    Category[] categories;
    DatabaseAdapter dbAdapter;
    TextView tvProcedury;
    WebView wvContent;
    ListView listCategories;
    private int width;
    private int stage;

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        loadAd();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (savedInstanceState != null)
        {
            selCategory = savedInstanceState.getInt("selCategory");
        }

        width = metrics.widthPixels;

        tvProcedury = (TextView) findViewById(R.id.tvProcedury);
        wvContent = (WebView) findViewById(R.id.wvContent);
        wvContent.getSettings().setDefaultFontSize(14);

        // get parameter of chosen with of image from sql-lite
        dbAdapter = new DatabaseAdapter(MainActivity.this);
        // The constructor has already stored screenWidth and widthStage and closed the database,
        // so it must be reopened before the reads below and closed again after them.
        dbAdapter.open();

        String widthStage = dbAdapter.getParameter("widthStage");
        // widthStage is the text form of one of the Constants stage widths. It is also used below
        // as the suffix that picks the raw image resources.
        stage = Integer.decode(widthStage);
        tvProcedury.setText(dbAdapter.getCategoryName(selCategory + 1));
        // set the content of the chosen file
        Utils.setWebViewContent(getApplicationContext(), dbAdapter.getFileName(selCategory + 1), width, stage, wvContent);
        dbAdapter.close();

        int logoWidth = (int) (0.35 * width);
        int logoHeight = (Constants.logoHeight * logoWidth / Constants.logoWidth);
        @SuppressWarnings("unused")
        LinearLayout.LayoutParams lparams_logo = new LinearLayout.LayoutParams(logoWidth, logoHeight);
        listCategories = (ListView) findViewById(R.id.listCategories);
        TextView tvCategory = (TextView) findViewById(R.id.tvKategoria);
        tvProcedury.setSelected(true);

        // count categories
        Field[] fields = R.raw.class.getFields();
        // Each category has a normal and a selected image for each of the four stages, so the
        // "cat" resources are counted and the total is divided by 8. For example, 48 matching
        // fields give 6 categories.
        int menuItemsCount = 0;
        for (Field field : fields)
        {
            String tmp = field.getName();
            if (tmp.startsWith("cat"))
            {
                menuItemsCount++;
            }
        }
        menuItemsCount /= 8;

        // create cat array
        categories = new Category[menuItemsCount];
        for (int i = 0; i < menuItemsCount; i++)
        {
            categories[i] = new Category();
        }

        // Ustaw zasoby na kategorie dla odpowiedniego rozmiaru stage

        for (Field f : fields)
        {
            String tmp = f.getName();
            try
            {
                if (tmp.startsWith("cat") && (tmp.endsWith(widthStage)))
                {
                    if (!tmp.contains("sel"))
                    {
                        // For a name such as cat3_160, the digits between "cat" and "_" give 3,
                        // which is stored at index 2.
                        int tmpid = Integer.decode(tmp.substring(3, tmp.indexOf("_"))) - 1;
                        categories[tmpid].imgId = f.getInt(null);
                    }
                    else if (tmp.endsWith("sel_" + widthStage))
                    {
                        // Selected images follow the pattern cat3sel_160, so here the number ends
                        // where "sel" begins.
                        int tmpid = Integer.decode(tmp.substring(3, tmp.indexOf("sel"))) - 1;
                        categories[tmpid].imgSelId = f.getInt(null);
                    }
                }
            }
            catch (Exception e)
            {
                // A name that fails to parse, or an index past the array, is logged and skipped,
                // so that category keeps 0 as its image id.
                Log.e("LIST FILE FROM RAW", e.getMessage());
            }

        }

        CategoryAdapter catAdapter = new CategoryAdapter(this, R.layout.listitem, categories);
        listCategories.setAdapter(catAdapter);
        listCategories.setVerticalScrollBarEnabled(false);
        // The list and its header both take 30% of the screen width, which matches the image width
        // set in getView.
        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams((int) (0.3 * width), LinearLayout.LayoutParams.WRAP_CONTENT);
        listCategories.setLayoutParams(lparams);
        listCategories.setDividerHeight(0);
        listCategories.setFocusable(false);
        tvCategory.setLayoutParams(lparams);

        listCategories.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id)
            {
                // The stored index is what getView uses to draw the highlight on rows that are
                // rebuilt later, and what onSaveInstanceState keeps.
                selCategory = position;
                // unselect chosen category
                for (int i = 0; i < listCategories.getChildCount(); i++)
                {
                    View v = listCategories.getChildAt(i);
                    CategoryAdapter.CategoryHolder holder = (CategoryAdapter.CategoryHolder) v.getTag();
                    // Only the visible children exist. holder.position maps each of them back to
                    // its category, so every visible row is reset to its normal image before the
                    // clicked one is highlighted.
                    holder.imgCat.setImageResource(categories[holder.position].imgId);
                }

                // and select the other one
                CategoryAdapter.CategoryHolder holder = (CategoryAdapter.CategoryHolder) view.getTag();
                holder.imgCat.setImageResource(categories[position].imgSelId);

                // show procedures and its names according to the selected category
                dbAdapter.open();
                // position + 1 turns the list index into the one-based Categories id.
                tvProcedury.setText(dbAdapter.getCategoryName(position + 1));
                String filename = dbAdapter.getFileName(position + 1);
                dbAdapter.close();

                Utils.setWebViewContent(getApplicationContext(), filename, width, stage, wvContent);
            }
        });

    }

    // =====================================================================================================================

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // =====================================================================================================================

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_about:
                Intent aboutIntent = new Intent(this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Pairs with the restore in onCreate, so a rotation keeps the selected category and its page.
     */
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putInt("selCategory", selCategory);
        super.onSaveInstanceState(outState);
    }

    /**
     * Class for storing information about the categories of procedures
     * 
     */
    private class Category
    {
        /**
         * Resource ids filled in by the reflection loop in onCreate; both stay 0 if no matching
         * resource was found.
         */
        int imgId;
        int imgSelId;
    }

    /**
     * Retrieving details of individual categories
     * 
     */
    class CategoryAdapter extends ArrayAdapter<Category>
    {
        Context context;
        int layoutResourceId;
        Category[] data = null;

        public CategoryAdapter(Context context, int layoutResourceId, Category[] data)
        {
            super(context, layoutResourceId, data);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.data = data;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View row = convertView;
            CategoryHolder holder = null;
            // The row image is 30% of the screen wide, with its height scaled by
            // menuImageHeight/menuImageWidth. For a 720 px screen that gives 216 px, and 240 * 216
            // / 170 = 304 px after integer division.
            int imwidth = (int) (0.3 * width);
            int imheight = (Constants.menuImageHeight * imwidth / Constants.menuImageWidth);
            if (row == null)
            {
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);

                // Layout parameters are applied only when a row is first inflated. Recycled rows
                // keep them through the holder stored in the tag.
                holder = new CategoryHolder();
                holder.imgCat = (ImageView) row.findViewById(R.id.imgCat);
                holder.imgCat.setLayoutParams(new LinearLayout.LayoutParams(imwidth, imheight));
                holder.imgCat.setScaleType(ImageView.ScaleType.FIT_CENTER);
                holder.imgCat.setPadding(0, 0, 0, 0);
                row.setTag(holder);
            }
            else
            {
                holder = (CategoryHolder) row.getTag();
            }

            Category cat = data[position];

            // The highlighted image is chosen from selCategory on every bind, so a recycled row
            // never keeps another row's state.
            if (selCategory == position)
            {
                holder.imgCat.setImageResource(cat.imgSelId);
            }
            else
            {
                holder.imgCat.setImageResource(cat.imgId);
            }

            // Records which category the row now shows, because recycled views change position and
            // the click handler relies on this value.
            holder.position = position;
            return row;
        }

        /**
         * ViewHolder pattern for hold the id and current index
         * 
         */
        private class CategoryHolder
        {
            ImageView imgCat;
            int position;

        }
    }

    @Override
    protected void onStart()
    {
        // Reports the start and stop of this activity to Google Analytics.
        GoogleAnalytics.getInstance(getBaseContext()).reportActivityStart(this); // activity started
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        GoogleAnalytics.getInstance(getBaseContext()).reportActivityStop(this); // activity stopped
        super.onStop();
    }

}
