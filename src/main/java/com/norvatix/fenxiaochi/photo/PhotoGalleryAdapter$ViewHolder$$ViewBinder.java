/*
 * Binds the two views of PhotoGalleryAdapter.ViewHolder to their ids through ButterKnife's Finder,
 * and nulls both fields on unbind so the holder stops pointing at the views.
 */
package com.norvatix.fenxiaochi.photo;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.norvatix.fenxiaochi.R;

public class PhotoGalleryAdapter$ViewHolder$$ViewBinder<T extends PhotoGalleryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails when the id is absent from the source view, and the quoted text names
    // the field in that failure.
    view = finder.findRequiredView(source, R.id.item_image, "field 'itemImage'");
    target.itemImage = finder.castView(view, R.id.item_image, "field 'itemImage'");
    view = finder.findRequiredView(source, R.id.item_select, "field 'itemSelect'");
    target.itemSelect = finder.castView(view, R.id.item_select, "field 'itemSelect'");
  }

  @Override
  public void unbind(T target) {
    target.itemImage = null;
    target.itemSelect = null;
  }
}
