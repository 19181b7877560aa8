package com.mivorio.dev552033.app901000;

/**
 * Told which grid position was tapped.
 */
public interface ItemClickListener {
    /**
     * The position is the tapped cell's index in the grid, counting from 0.
     */
    void onItemClick(int position);
}
