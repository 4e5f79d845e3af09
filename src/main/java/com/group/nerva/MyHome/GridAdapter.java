/*
 * Supplies the cells of the home grid. Each position pairs a label from values with a drawable id
 * from images, and getView builds a new cell for it. The icon size is chosen from
 * HomeFragment.getScreenWidth, which is in raw pixels. Tapping a cell writes a service id and a
 * tab position into static Globals fields, then opens ServicesActivity. Because of this, the order
 * of the arrays passed in must match the order of the cases in the click switch.
 */
package com.group.nerva.MyHome;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.group.nerva.MyHome.Company.ServicesActivity;

/**
 * Positions are 0-based indexes into both arrays. The count comes only from values, so images
 * needs at least as many entries, or getView throws ArrayIndexOutOfBoundsException.
 */
public class GridAdapter extends BaseAdapter {
    /**
     * Used both to get the layout inflater and to start ServicesActivity from a click.
     */
    Context context;
    private final String[] values;
    private final int[] images;
    /**
     * Assigned again on every getView call rather than once in the constructor.
     */
    LayoutInflater layoutInflater;

    /**
     * Both arrays are kept as passed in, with no copy. HomeFragment passes 19 labels and 19 icons
     * in matching order.
     */
    public GridAdapter(Context context, String[] services, int[] images) {
        this.context = context;
        this.values = services;
        this.images = images;
    }

    @Override
    public int getCount() {
        return values.length;
    }

    /**
     * No item object is exposed: every position gives null here and 0 as its id below, so the grid
     * position is the only key a cell carries.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell is inflated on every call and convertView is not reused, so each cell is
        // built from scratch.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Holder holder = new Holder();
        // Inflated with a null parent, so the root layout attributes of single_item are not
        // resolved against the grid.
        View root  = layoutInflater.inflate(R.layout.single_item, null);
        holder.img = root.findViewById(R.id.imageview);

        holder.img.setImageResource(images[position]);
        ((TextView) root.findViewById(R.id.text)).setText(values[position]);

        // The width is in physical pixels, not dp. For example, 720 gives a 24 by 24 icon, 1080
        // falls in the 750 to 1199 band and gives 48 by 48, and 1440 gives 64 by 64.
        int width = HomeFragment.getScreenWidth();

        if (width < 750) {
            holder.img.setMinimumWidth(24);
            holder.img.setMinimumHeight(24);
            holder.img.setMaxWidth(24);
            holder.img.setMaxHeight(24);
        } else if (width >= 750 && width < 1200) {
            holder.img.setMinimumWidth(48);
            holder.img.setMinimumHeight(48);
            holder.img.setMaxWidth(48);
            holder.img.setMaxHeight(48);
        } else {
            holder.img.setMinimumWidth(64);
            holder.img.setMinimumHeight(64);
            holder.img.setMaxWidth(64);
            holder.img.setMaxHeight(64);
        }

        // The listener captures position, which is why the parameter is final. Each cell therefore
        // opens the service for its own index.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Maps grid position to a service id, and the ids are not consecutive. Positions 0
                // to 6 give ids 1 to 7, positions 7 to 14 give 12 to 19, then 15 gives 23, 16
                // gives 21, 17 gives 22 and 18 gives 24. Every case also resets globalTabPosition
                // to 0.
                switch (position) {

                    case 0: // Plumbing
                        Globals.globalTabPosition = 0;
                        Globals.mId = 1;
                        // The intent carries no extras, so the choice is left only in the static
                        // Globals fields set just before it.
                        Intent in0 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in0);
                        break;
                    case 1: // Satellites
                        Globals.globalTabPosition = 0;
                        Globals.mId = 2;
                        Intent in1 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in1);
                        break;
                    case 2: // Paints
                        Globals.globalTabPosition = 0;
                        Globals.mId = 3;
                        Intent in2 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in2);
                        break;
                    case 3: // Appliances
                        Globals.globalTabPosition = 0;
                        Globals.mId = 4;
                        Intent in3 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in3);
                        break;
                    case 4: // Moving furniture
                        Globals.globalTabPosition = 0;
                        Globals.mId = 5;
                        Intent in4 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in4);
                        break;
                    case 5: // Car Wash
                        Globals.globalTabPosition = 0;
                        Globals.mId = 6;
                        Intent in5 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in5);
                        break;
                    case 6: // Carpentry
                        Globals.globalTabPosition = 0;
                        Globals.mId = 7;
                        Intent in6 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in6);
                        break;
                    case 7: // Electricity
                        Globals.globalTabPosition = 0;
                        Globals.mId = 12;
                        Intent in7 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in7);
                        break;
                    case 8: // Construction
                        Globals.globalTabPosition = 0;
                        Globals.mId = 13;
                        Intent in8 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in8);
                        break;
                    case 9: // Decoration
                        Globals.globalTabPosition = 0;
                        Globals.mId = 14;
                        Intent in9 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in9);
                        break;
                    case 10: // Pools
                        Globals.globalTabPosition = 0;
                        Globals.mId = 15;
                        Intent in10 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in10);
                        break;

                    case 11: // Aluminum & Glass
                        Globals.globalTabPosition = 0;
                        Globals.mId = 16;
                        Intent in11 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in11);
                        break;
                    case 12: // Building Cleaning
                        Globals.globalTabPosition = 0;
                        Globals.mId = 17;
                        Intent in12 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in12);
                        break;
                    case 13: // Building Maintenance
                        Globals.globalTabPosition = 0;
                        Globals.mId = 18;
                        Intent in13 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in13);
                        break;
                    case 14: // Mechanic
                        Globals.globalTabPosition = 0;
                        Globals.mId = 19;
                        Intent in14 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in14);
                        break;
                    case 15: // Air Conditioning
                        Globals.globalTabPosition = 0;
                        Globals.mId = 23;
                        Intent in15 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in15);
                        break;
                    // Ids 21 and 22 follow 23 in position order. Reordering these cases, or the
                    // arrays in HomeFragment, changes which service id a tapped label sends.
                    case 16: // Recruitment of maids and nannies
                        Globals.globalTabPosition = 0;
                        Globals.mId = 21;
                        Intent in16 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in16);
                        break;
                    case 17: // Building cleaning and pest control
                        Globals.globalTabPosition = 0;
                        Globals.mId = 22;
                        Intent in17 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in17);
                        break;
                    case 18: // Surveillance cameras and Computer Maintenance
                        Globals.globalTabPosition = 0;
                        Globals.mId = 24;
                        Intent in18 = new Intent(context, ServicesActivity.class);
                        context.startActivity(in18);
                        break;

                    // Any position past 18 does nothing when tapped.
                    default:
                        break;
                }
            }
        });



        return root;
    }

    /**
     * A new Holder is made on each getView call and is not stored on the view as a tag, so it only
     * groups the image reference within that call.
     */
    public class Holder {
        ImageView img;
    }
}
