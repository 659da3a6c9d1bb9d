/*
 * Declares a single callback that receives the position of a clicked item.
 */
package com.mivorio.dev680484.app794624;

public interface OnPhotoClickListener {
    void onItemClick(int position);
}
