package holder;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.unnamed.b.atv.model.TreeNode;

import ir.lormevel.estefta.R;

/**
 * The view of one category in MainActivity's tree: its icon string and its title, in light grey
 * on the dark theme.
 */
public class IconTreeItemHolder extends TreeNode.BaseNodeViewHolder<IconTreeItemHolder.IconTreeItem> {

    public IconTreeItemHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, IconTreeItem value) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_icon_node, null, false);
        TextView icon = (TextView) view.findViewById(R.id.icon);
        TextView text = (TextView) view.findViewById(R.id.node_value);
        icon.setText(value.icon);
        text.setText(value.text);
        if (PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext()).getInt("setting_theme", 0) == 1) {
            icon.setTextColor(0xffd9d9d9);
            text.setTextColor(0xffd9d9d9);
        }
        return view;
    }

    /**
     * One category: the string id of its icon, its title, its CategoryID, whether it has children,
     * and the size that MainActivity gives the children added in one call (0 at the top level).
     */
    public static class IconTreeItem {
        public int icon;
        public String text;
        public String id;
        public boolean hasChildren;
        public int size;

        public IconTreeItem(int icon, String text, String id, boolean hasChildren, int size) {
            this.icon = icon;
            this.text = text;
            this.id = id;
            this.hasChildren = hasChildren;
            this.size = size;
        }
    }
}
