/*
 * List adapter for puzzle packs. Each row's content and lock state come from fields in the pack's
 * csv id, split on '-': field 0 is the pack number, where 0 marks a placeholder row for packs not
 * yet available, field 3 the locked flag, field 4 the level count and field 5 the solved count.
 * Each row has its own click listener: it hands the pack and its number to the owner, or for a
 * locked or placeholder row shows a toast and plays a vibrate animation on the row. Titles and
 * descriptions come from ConfigManager's config, and getView also refreshes MainMenu's static
 * selectedPack.
 */
package zalravik.words2grid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zalravik.words2grid.PuzzleInfo;
import zalravik.words2grid.R;
import zalravik.words2grid.activity.MainMenu;
import zalravik.words2grid.ui.ConfigManager;

import java.util.List;

public class PackListAdapter extends BaseAdapter {

    protected Context context;
    protected List<PuzzleInfo> levels;
    protected OnPackClickListener listener;
    /**
     * The pack of the row most recently bound in getView.
     */
    PuzzleInfo selectedLevel;

    public interface OnPackClickListener {
        /**
         * The int passed here is the pack number parsed from the csv id, not the list position.
         */
        public void onPackClick(PuzzleInfo pack, int position);
    }

    public PackListAdapter(final Context context, final List<PuzzleInfo> levels,
                           OnPackClickListener listener) {

        this.context = context;
        this.levels = levels;
        this.listener = listener;
    }

    /**
     * Shows one fixed long toast whatever position is passed.
     */
    protected void showLockedMessage(final int position) {
        String levelTitle;

        if (ConfigManager.getInstance().getConfig().showLevelDescriptions) {
            levelTitle = ConfigManager.getInstance().getConfig().levelDescriptions.get(Integer.toString((position - 1)));
        } else {
            levelTitle = context.getString(R.string.str_gm_level_num) + " " + Integer.toString((position - 1));
        }

        Toast.makeText(context, "Вы не открыли выпуски полегче",
                Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean areAllItemsEnabled(){
        // Returning false makes ListView ask isEnabled row by row.
        return false;
    }

    @Override
    public int getCount() {
        if (levels != null) {
            return levels.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(final int something) {
        return levels.get(something);
    }

    @Override
    public long getItemId(final int position) {
        // Index in library + index in pack
        String csvID = levels.get(position).getCsvId();
        // For example, "12-a-b-0-30-5" gives id 12; a non-numeric first field throws
        // NumberFormatException.
        return Long.parseLong(csvID.split("-")[0], 10);
    }

    @Override
    public boolean isEnabled(final int position){
        String csvID = levels.get(position).getCsvId();
        String[] parts = csvID.split("-");
        // A locked pack counts as enabled when lockPacks is false, because locking only applies
        // while it is on.
        int locked = Integer.parseInt(parts[3]);

        // For example, "4-a-b-1-30-0" is disabled while lockPacks is on; any flag value other than
        // 1 leaves the row enabled.
        if (locked == 1) {
            return !ConfigManager.getInstance().getConfig().lockPacks;
        }

        return true;
    }


    @Override
    public View getView(final int position, final View convertView,
                        final ViewGroup viewGroup) {
        View view = convertView;

        // Get ids
        String csvID = levels.get(position).getCsvId();
        String[] parts = csvID.split("-");
        int levelNumber = Integer.parseInt(parts[0]);
        // This local int shadows the levels list field, so the list is reached as this.levels or
        // PackListAdapter.this.levels below.
        int levels = Integer.parseInt(parts[4]);
        int wordsSolved = Integer.parseInt(parts[5]);
        // Drawn as isEnabled and the click decide: with lockPacks off, no pack is locked.
        int locked = isEnabled(position) ? 0 : 1;
        ViewHolder holder;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (view == null) {
            // Inflated with no parent; the holder is stored in the tag so recycled rows skip the
            // view lookups.
            view = inflater.inflate(R.layout.item_list_pack, null);

            holder = new ViewHolder();

            holder.titleText = (TextView) view.findViewById(R.id.levelPuzzleTitle);
            holder.countText = (TextView) view.findViewById(R.id.levelPuzzleCount);
            holder.descrText = (TextView) view.findViewById(R.id.levelPuzzleDescr);
            holder.lockLayout = (FrameLayout) view.findViewById(R.id.LayDis);
            holder.nextIcon = (ImageView) view.findViewById(R.id.icon_next_step);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        view.setFocusable(true);

        // Get current item
        selectedLevel = this.levels.get(position);

        // If the menu's selected pack has this row's number, it is replaced by this freshly loaded
        // object, so MainMenu points at current data.
        if(MainMenu.selectedPack != null && MainMenu.selectedPack.number >= 0 && MainMenu.selectedPack.number == selectedLevel.number) {
            MainMenu.selectedPack = selectedLevel;
        }

        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The pack is read from the list when the tap happens, using the position captured
                // when the row was bound.
                PuzzleInfo pack = PackListAdapter.this.levels.get(position);

                // Get ids
                String csvID = pack.getCsvId();
                String[] parts = csvID.split("-");
                int levelNumber = Integer.parseInt(parts[0]);
                // isEnabled decides: with lockPacks off, no pack is locked.
                int locked = isEnabled(position) ? 0 : 1;

                // A placeholder row with number 0 never opens, even when it is enabled.
                if (locked == 0 && levelNumber != 0) {
                    listener.onPackClick(pack, levelNumber);

                } else {
                    // Show message
                    showLockedMessage(levelNumber);

                    // Animate the item
                    v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.vibrate));
                }
            }
        });

        if (levelNumber == 0) {
            // Not ready yet
            holder.countText.setText("0/0");
            holder.titleText.setText(context.getString(R.string.comming_levels));
            // This overwrites the "0/0" set just above, so the count shown is 0 over the config's
            // packSize.
            holder.countText.setText("0/" + ConfigManager.getInstance().getConfig().packSize);

        } else {
            // Has words?
            holder.countText.setText(wordsSolved + "/" + levels);

            // Titles come from levelDescriptions keyed by the pack number as a string, for example
            // "3", when titlesFromDescriptions is on.
            if (ConfigManager.getInstance().getConfig().titlesFromDescriptions) {
                holder.titleText.setText(ConfigManager.getInstance().getConfig().levelDescriptions.get(Integer.toString(levelNumber)));
            } else {
                holder.titleText.setText(context.getString(R.string.str_gm_level_num) + " " + levelNumber);
            }


            String desc;
            if (ConfigManager.getInstance().getConfig().showLevelDescriptions) {
                desc = ConfigManager.getInstance().getConfig().levelDescriptions.get(Integer.toString(levelNumber));
            } else {
                // With 7 of 20 solved this builds levelDefault1, 7, levelDefault2, levelDefault3
                // and 20, joined by spaces.
                desc = context.getString(R.string.levelDefault1) + " " +
                        Integer.toString(wordsSolved) + " " +
                        context.getString(R.string.levelDefault2) + " " + context.getString(R.string.levelDefault3) + " " +
                        Integer.toString(levels);
            }
            // A missing description is shown as empty text.
            holder.descrText.setText(desc == null ? "" : desc);

            if (locked == 0) {
                holder.lockLayout.setVisibility(View.GONE);
                holder.nextIcon.setVisibility(View.VISIBLE);
            } else {
                holder.lockLayout.setVisibility(View.VISIBLE);
                holder.nextIcon.setVisibility(View.INVISIBLE);

                // A locked row shows 0 over its level count, whatever field 5 holds; for example,
                // "5-a-b-1-20-3" shows "0/20".
                holder.countText.setText("0/" + levels);
            }
        }

        return view;
    }

    /**
     * Caches one row's views in the row's tag so a recycled row skips the lookups.
     */
    class ViewHolder {
        TextView titleText;
        TextView countText;
        TextView descrText;
        FrameLayout lockLayout;
        ImageView nextIcon;
    }
}
