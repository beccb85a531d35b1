/*
 * Sets per-item offsets for a grid RecyclerView so that columns are separated by spacing pixels,
 * splitting each gap between the two neighbouring items by column index. With includeEdge, the
 * outer left and right edges also get spacing, the first row's top is set to 0 and the last row
 * gets a bottom margin from a dimension resource. Without it, only inner gaps get space, and rows
 * after the first get a top offset. The column comes from position modulo spanCount, which assumes
 * each item fills exactly one span.
 */
package com.beltalio.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltalio.R;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        int position = parent.getChildAdapterPosition(view);
        int totalCount = parent.getAdapter().getItemCount();

        //第几列，item从0开始标号
        int column = position % spanCount;
        if (includeEdge) {   //包含边缘
            //左边 left=spacing-column*((1f/spanCount)*spacing)
            outRect.left = spacing - column * spacing / spanCount;
            //右边 right=(column+1)*((1f/spance)*spacing)
            outRect.right = (column + 1) * spacing / spanCount;

            //当是第一行的时候
            if (position < spanCount) {
                outRect.top = 0;
            }

            //最后一行
            if (isLastRow(parent, position, spanCount, totalCount)) {
                try {
                    //这里应该动态配置底部尺寸
                    outRect.bottom = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.y10);
                } catch (Exception e) {
                    e.printStackTrace();

                    // Falls back to 20 pixels when the dimension cannot be read.
                    outRect.bottom = 20;
                }
            } else {
                outRect.bottom = 0;

            }


        } else {  //边缘不包含


            // 左边 left=column*((1f/spanCount)*spacing)
            outRect.left = column * spacing / spanCount;

            //右边 right=spacing-(column+1)*((1/spanCount)*spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount;

            //只有除第一行外有间距
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    /**
     * 查看是否是最后一行
     */
    private boolean isLastRow(RecyclerView parent, int position, int spanCount, int totalCount) {
        // Only a GridLayoutManager counts, and the last row is the one that holds the last
        // position: with 5 items in 3 columns, positions 3 and 4.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            if (position / spanCount == (totalCount - 1) / spanCount) {
                return true;
            }
        }
        // Layout managers other than GridLayoutManager reach this, so their items never get the
        // last-row bottom margin.
        return false;
    }
}
