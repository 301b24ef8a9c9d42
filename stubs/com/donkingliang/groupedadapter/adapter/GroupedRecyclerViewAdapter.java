// Replacement of GroupedRecyclerViewAdapter (not served): a RecyclerView adapter of groups (header, children, footer).
package com.donkingliang.groupedadapter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.donkingliang.groupedadapter.holder.BaseViewHolder;

/**
 * 每组依次为：头部（hasHeader）、getChildrenCount 个子项、尾部（hasFooter）。
 */
public abstract class GroupedRecyclerViewAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_CHILD = 3;

    protected Context mContext;
    /**
     * Only child clicks are reported in this stub, unlike GroupedRecyclerViewAdapter, which also
     * offers header and footer click listeners.
     */
    private OnChildClickListener onChildClickListener;

    public GroupedRecyclerViewAdapter(Context context) {
        mContext = context;
    }

    public abstract int getGroupCount();

    public abstract int getChildrenCount(int groupPosition);

    public abstract boolean hasHeader(int groupPosition);

    public abstract boolean hasFooter(int groupPosition);

    public abstract int getHeaderLayout(int viewType);

    public abstract int getFooterLayout(int viewType);

    public abstract int getChildLayout(int viewType);

    public abstract void onBindHeaderViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition);

    public abstract void onBindChildViewHolder(BaseViewHolder holder, int groupPosition, int childPosition);

    public void setOnChildClickListener(OnChildClickListener listener) {
        onChildClickListener = listener;
    }

    private int countOfGroup(int groupPosition) {
        return (hasHeader(groupPosition) ? 1 : 0) + getChildrenCount(groupPosition) + (hasFooter(groupPosition) ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            count += countOfGroup(i);
        }
        return count;
    }

    /** 列表位置所在的组，超出范围为 -1 */
    public int getGroupPositionForPosition(int position) {
        int start = 0;
        for (int i = 0; i < getGroupCount(); i++) {
            start += countOfGroup(i);
            if (position < start) {
                return i;
            }
        }
        return -1;
    }

    /** 组头部（没有头部时为组的第一项）的列表位置 */
    public int getPositionForGroupHeader(int groupPosition) {
        // For a group without a header this stub gives the position of the group's first item,
        // unlike GroupedRecyclerViewAdapter, which returns -1 for such a group.
        int position = 0;
        for (int i = 0; i < groupPosition; i++) {
            position += countOfGroup(i);
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        int group = getGroupPositionForPosition(position);
        int index = position - getPositionForGroupHeader(group);
        if (hasHeader(group) && index == 0) {
            return TYPE_HEADER;
        }
        if (hasFooter(group) && index == countOfGroup(group) - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_CHILD;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? getHeaderLayout(viewType)
                : viewType == TYPE_FOOTER ? getFooterLayout(viewType) : getChildLayout(viewType);
        return new BaseViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int group = getGroupPositionForPosition(position);
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            onBindHeaderViewHolder(holder, group);
        } else if (viewType == TYPE_FOOTER) {
            onBindFooterViewHolder(holder, group);
        } else {
            onBindChildViewHolder(holder, group, childPosition(group, position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (onChildClickListener != null && current != RecyclerView.NO_POSITION) {
                        int currentGroup = getGroupPositionForPosition(current);
                        onChildClickListener.onChildClick(GroupedRecyclerViewAdapter.this, holder,
                                currentGroup, childPosition(currentGroup, current));
                    }
                }
            });
        }
    }

    private int childPosition(int groupPosition, int position) {
        return position - getPositionForGroupHeader(groupPosition) - (hasHeader(groupPosition) ? 1 : 0);
    }

    public interface OnChildClickListener {
        void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition);
    }
}
