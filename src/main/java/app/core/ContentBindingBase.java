/*
 * Keeps typed references to a content screen's views: a header, a RecyclerView, and four label and
 * four value text views, all set once by a subclass through the protected constructor. Every field
 * is final and public, so callers read views directly but cannot replace them. Passing 0 as the
 * observed field count means no observable fields are registered.
 */
package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public abstract class ContentBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView headerText;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final TextView labelOne;
    @NonNull
    public final TextView labelTwo;
    @NonNull
    public final TextView labelThree;
    @NonNull
    public final TextView labelFour;
    @NonNull
    public final TextView valueOne;
    @NonNull
    public final TextView valueTwo;
    @NonNull
    public final TextView valueThree;
    @NonNull
    public final TextView valueFour;

    /**
     * Eight parameters share the TextView type, so swapping two of them still compiles but stores
     * the wrong views in the fields.
     */
    protected ContentBindingBase(DataBindingComponent bindingComponent, View root, TextView headerText
        , RecyclerView itemList, TextView labelOne, TextView labelTwo, TextView labelThree
        , TextView labelFour, TextView valueOne, TextView valueTwo, TextView valueThree
        , TextView valueFour
    ) {
        super(bindingComponent, root, 0);
        this.headerText = headerText;
        this.itemList = itemList;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.valueOne = valueOne;
        this.valueTwo = valueTwo;
        this.valueThree = valueThree;
        this.valueFour = valueFour;
    }

}
