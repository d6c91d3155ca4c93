/*
 * Fills SearchChanView's four @BindView fields by finding their ids in a source view, and clears
 * them again in unbind. The one-argument constructor uses the target as its own source, so lookups
 * search the target's own view tree. The ids and types here must match those in the layout that
 * SearchChanView inflates.
 */
package com.galtevel.playersub.widget.media;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtevel.playersub.R;
import com.github.mmin18.widget.FlexLayout;

public class SearchChanView_ViewBinding implements Unbinder {
    private SearchChanView target;

    @UiThread
    public SearchChanView_ViewBinding(SearchChanView target) {
        this(target, target);
    }

    @UiThread
    public SearchChanView_ViewBinding(SearchChanView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or its view has another type. The
        // quoted text names the field in that error.
        target.flexLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'flexLayout'", FlexLayout.class);
        target.searchIv = Utils.findRequiredViewAsType(source, R.id.search_icon, "field 'searchIv'", ImageView.class);
        target.searchEt = Utils.findRequiredViewAsType(source, R.id.search_ed, "field 'searchEt'", EditText.class);
        target.searchContent = Utils.findRequiredViewAsType(source, R.id.chan_content, "field 'searchContent'", ChanViewNew.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchChanView target = this.target;
        // target is nulled below, so a second unbind fails here rather than nulling the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flexLayout = null;
        target.searchIv = null;
        target.searchEt = null;
        target.searchContent = null;
    }
}
