/*
 * Adapter for the level grid with one cell per PuzzleEntry, numbered from 1. Each cell has two
 * number views, one gray and one green, both themed by ThemeManager, and the green one is raised
 * when the entry is solved. A solved cell also shows its entry's word1 from the entry JSON in
 * upper case. MainMenu creates it from a pack's puzzle list.
 */
package zalravik.words2grid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import zalravik.words2grid.R;
import zalravik.words2grid.core.PuzzleEntry;
import zalravik.words2grid.ui.ThemeManager;

import java.util.List;

import org.json.JSONObject;

public class LevelGridAdapter extends BaseAdapter {

    private Context context;
    private List<PuzzleEntry> levels;

    public LevelGridAdapter(Context context, List<PuzzleEntry> levels) {
        this.context = context;
        this.levels = levels;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so the grid never asks the other methods for an item.
        return this.levels != null ? levels.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the entry itself, not from its position.
        return levels.get(position).getEntryId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final PuzzleEntry entry = levels.get(position);

        // Reuses a recycled cell when one is given, so every view in it is reset below for the
        // current entry.
        if (convertView == null) {
            final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.item_puzzle_pack, parent, false);
        }

        // Disabled View
        final TextView disabledNumView = (TextView) convertView.findViewById(R.id.thumbTVNum);
        disabledNumView.setBackgroundResource(ThemeManager.getInstance().getButtonRes(ThemeManager.ButtonColor.GRAY));
        // Numbers start at 1: position 0 shows "1", position 9 shows "10".
        disabledNumView.setText(String.valueOf(position + 1));

        // Enabled View
        final TextView enabledNumView = (TextView) convertView.findViewById(R.id.thumbTVNumGuess);
        enabledNumView.setBackgroundResource(ThemeManager.getInstance().getButtonRes(ThemeManager.ButtonColor.GREEN));
        enabledNumView.setText(String.valueOf(position + 1));

        final TextView secretLevelWordView = (TextView) convertView.findViewById(R.id.textView);

        if (entry.isSolved()) {
            // Raising the green view over its siblings marks the cell as solved.
            enabledNumView.bringToFront();

            try{
                // The JSON is parsed each time the cell is bound; any parse or missing-key failure
                // is ignored and the word label keeps its current text.
                JSONObject data = new JSONObject(entry.getJson());
                secretLevelWordView.setText(data.getString("word1").toUpperCase());
            }
            catch (Exception ex){

            }
        }
        else {
            disabledNumView.bringToFront();
            // Cleared so a recycled cell from a solved entry does not keep showing that entry's
            // word.
            secretLevelWordView.setText("");
        }

        // Fully transparent white
        convertView.setBackgroundColor(0x00FFFFFF);

        return convertView;
    }
}
