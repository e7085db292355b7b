/*
 * Looks up the picture view and the delete area of PublishPicAdapter.ViewHolder by id through
 * ButterKnife's Finder, failing if either id is absent, and the quoted text names the field in
 * that failure. Both fields are nulled again on unbind.
 */
package com.norvatix.fenxiaochi.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.norvatix.fenxiaochi.R;

public class PublishPicAdapter$ViewHolder$$ViewBinder<T extends PublishPicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.rl_delete_pic, "field 'rlDeletePic'");
    target.rlDeletePic = finder.castView(view, R.id.rl_delete_pic, "field 'rlDeletePic'");
  }

  @Override
  public void unbind(T target) {
    target.image = null;
    target.rlDeletePic = null;
  }
}
