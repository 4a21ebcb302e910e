/*
 * Resolves data-binding objects for the twelve layouts of this module. getDataBinder maps an
 * R.layout id to a local index from 1 to 12 through the lookup table. It then checks that the root
 * view's tag equals "layout/<name>_0" for that layout and constructs the matching binding class.
 * getLayoutId goes the other way, from such a tag to the R.layout id, and convertBrIdToString
 * turns DataBindingIds values back into variable names. Unknown layouts give null or 0, while a
 * known layout with a missing or wrong tag throws.
 */
package app.core;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.dradatro.android.login.R;

public final class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Keys are R.layout ids and values are the local indexes used by the switch below. A new
     * layout needs an entry here, a case in that switch and a case in getLayoutId, or it silently
     * resolves to null and 0.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_whats_new_content, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_whats_new_controls, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_marketing_consent_default, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_additional_info, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_terms_of_service_content, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.login_buttons, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_updated_terms_of_service, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_terms_of_service, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_email_login, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_registration, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_marketing_consent_custom, 12);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an absent key, which is why no layout uses index 0 and
        // the test is > 0.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // For a known layout, a root view without a tag is an error rather than a null result.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // The tag must match exactly, including the _0 suffix. Any other value, such
                    // as the tag of a different layout, throws IllegalArgumentException naming the
                    // expected layout and the received tag.
                    if ("layout/include_whats_new_content_0".equals(tag)) {
                        return new IncludeWhatsNewContentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_whats_new_content is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/include_whats_new_controls_0".equals(tag)) {
                        return new IncludeWhatsNewControlsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_whats_new_controls is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/activity_marketing_consent_default_0".equals(tag)) {
                        return new MarketingConsentScrollBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_marketing_consent_default is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/activity_user_additional_info_0".equals(tag)) {
                        return new UserAdditionalInfoBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_user_additional_info is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/include_terms_of_service_content_0".equals(tag)) {
                        return new IncludeTermsOfServiceContentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for include_terms_of_service_content is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/login_buttons_0".equals(tag)) {
                        return new LoginButtonsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for login_buttons is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/activity_updated_terms_of_service_0".equals(tag)) {
                        return new UpdatedTermsOfServiceBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_updated_terms_of_service is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/activity_terms_of_service_0".equals(tag)) {
                        return new TermsOfServiceBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_terms_of_service is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/fragment_email_login_0".equals(tag)) {
                        return new LoginBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_email_login is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/activity_registration_0".equals(tag)) {
                        return new RegistrationBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_registration is invalid. Received: " + tag);
                }
                case 11: {
                    if ("layout/activity_login_0".equals(tag)) {
                        return new LoginActivityBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                }
                case 12: {
                    if ("layout/activity_marketing_consent_custom_0".equals(tag)) {
                        return new MarketingConsentBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_marketing_consent_custom is invalid. Received: " + tag);
                }
            }
        }
        // Layout ids that are not in the table return null without looking at the view.
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked. Once that check passes, null is returned for
            // every layout id, known or not.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // A null tag maps to 0, the same value as an unknown tag.
        if (tag == null) {
            return 0;
        }
        // Switches on the tag's hashCode and then confirms with equals, because different strings
        // can share a hash. A hash hit with a different string breaks out and falls through to
        // return 0.
        switch (tag.hashCode()) {
            case -1845736895: {
                if (tag.equals("layout/activity_terms_of_service_0")) {
                    return R.layout.activity_terms_of_service;
                }
                break;
            }
            case -1800303433: {
                if (tag.equals("layout/login_buttons_0")) {
                    return R.layout.login_buttons;
                }
                break;
            }
            case -1441268723: {
                if (tag.equals("layout/fragment_email_login_0")) {
                    return R.layout.fragment_email_login;
                }
                break;
            }
            case -237232145: {
                if (tag.equals("layout/activity_login_0")) {
                    return R.layout.activity_login;
                }
                break;
            }
            case -98438017: {
                if (tag.equals("layout/include_whats_new_content_0")) {
                    return R.layout.include_whats_new_content;
                }
                break;
            }
            case -28120882: {
                if (tag.equals("layout/activity_user_additional_info_0")) {
                    return R.layout.activity_user_additional_info;
                }
                break;
            }
            case 544024364: {
                if (tag.equals("layout/include_terms_of_service_content_0")) {
                    return R.layout.include_terms_of_service_content;
                }
                break;
            }
            case 782560393: {
                if (tag.equals("layout/activity_marketing_consent_default_0")) {
                    return R.layout.activity_marketing_consent_default;
                }
                break;
            }
            case 956969259: {
                if (tag.equals("layout/activity_marketing_consent_custom_0")) {
                    return R.layout.activity_marketing_consent_custom;
                }
                break;
            }
            case 1185193333: {
                if (tag.equals("layout/activity_registration_0")) {
                    return R.layout.activity_registration;
                }
                break;
            }
            case 1616273650: {
                if (tag.equals("layout/include_whats_new_controls_0")) {
                    return R.layout.include_whats_new_controls;
                }
                break;
            }
            case 2069515589: {
                if (tag.equals("layout/activity_updated_terms_of_service_0")) {
                    return R.layout.activity_updated_terms_of_service;
                }
                break;
            }
        }
        // Reached for any tag that is not one of the twelve layout tags.
        return 0;
    }

    @Override
    public final String convertBrIdToString(int localId) {
        // Returns null for an id with no entry, because SparseArray.get returns null for a missing
        // key.
        return KeysHolder.sKeys.get(localId);
    }

    /**
     * Holder class: under Java class-initialisation rules, the name table is built only on the
     * first convertBrIdToString call.
     */
    static final class KeysHolder {
        /**
         * Holds sixteen entries, one for each DataBindingIds constant, each mapped to its own
         * field name.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(16);
        static {

            sKeys.put(DataBindingIds._all, "_all");
            sKeys.put(DataBindingIds.showMandatoryLoginDescription, "showMandatoryLoginDescription");
            sKeys.put(DataBindingIds.topTextVisible, "topTextVisible");
            sKeys.put(DataBindingIds.rowText, "rowText");
            sKeys.put(DataBindingIds.data, "data");
            sKeys.put(DataBindingIds.listener, "listener");
            sKeys.put(DataBindingIds.title, "title");
            sKeys.put(DataBindingIds.ctaClickListener, "ctaClickListener");
            sKeys.put(DataBindingIds.firstName, "firstName");
            sKeys.put(DataBindingIds.errorText, "errorText");
            sKeys.put(DataBindingIds.isErrorShown, "isErrorShown");
            sKeys.put(DataBindingIds.iconDrawable, "iconDrawable");
            sKeys.put(DataBindingIds.model, "model");
            sKeys.put(DataBindingIds.position, "position");
            sKeys.put(DataBindingIds.value, "value");
            sKeys.put(DataBindingIds.clickListener, "clickListener");
        }
    }
}
