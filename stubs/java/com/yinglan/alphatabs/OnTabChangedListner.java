// Stand-in for the AlphaTabs library (not served by any registry): told which tab was selected.
package com.yinglan.alphatabs;

public interface OnTabChangedListner {
    void onTabSelected(int tabNum);
}
