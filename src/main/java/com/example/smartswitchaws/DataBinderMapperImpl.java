/*
 * Turns a layout resource id and an inflated view into the matching generated binding object for
 * 24 layouts. A static block maps each R.layout id to an internal number from 1 to 24. b looks
 * that number up, requires the view to carry a tag, compares the tag with the expected
 * "layout/<name>_0" string and builds the binding. Twenty layouts are built by a one-argument
 * constructor. item_menu, list_image_bucket, list_video and list_video_bucket are built inline
 * through a fixed sequence: G, the constructor, flag writes, tag clearing, I, then H. c accepts
 * several root views but never yields a binding, and collectDependencies adds the base adapters
 * mapper.
 */
package com.example.smartswitchaws;

import bindings.ActivityEnterKeyBinding;
import bindings.ActivityFirstBinding;
import bindings.ActivityMainBinding;
import bindings.ActivityPermissionBinding;
import bindings.ActivityReceiveDataBinding;
import bindings.ActivityReceiveDataOptionsBinding;
import bindings.ActivityScanQrcodeBinding;
import bindings.ActivitySelectContactsBinding;
import bindings.ActivitySendDataBinding;
import bindings.ActivityShowQrcodeBinding;
import bindings.ActivityShowReceivedFilesBinding;
import bindings.ActivityStartBinding;
import bindings.CloudVaultGridItemBinding;
import bindings.FragmentPhoneBinding;
import bindings.FragmentPhoneMediaBinding;
import bindings.ItemContactBinding;
import bindings.ItemFileBinding;
import bindings.ItemMediaImageBinding;
import bindings.ItemMediaImagefolderBinding;
import bindings.ItemMenuBinding;
import bindings.ListImageBinding;
import bindings.ListImageBucketBinding;
import bindings.ListVideoBinding;
import bindings.ListVideoBucketBinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no instance fields; all lookups go through the static table, so any instance gives the
 * same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Internal numbers start at 1 because SparseIntArray.get returns 0 for an absent key, so b and
     * c can treat 0 as "not one of these layouts". Each number must stay unique and must match a
     * case label in b's switch.
     */
    private static final int LAYOUT_ACTIVITYENTERKEY = 1;
    private static final int LAYOUT_ACTIVITYFIRST = 2;
    private static final int LAYOUT_ACTIVITYMAIN = 3;
    private static final int LAYOUT_ACTIVITYPERMISSION = 4;
    private static final int LAYOUT_ACTIVITYRECEIVEDATA = 5;
    private static final int LAYOUT_ACTIVITYRECEIVEDATAOPTIONS = 6;
    private static final int LAYOUT_ACTIVITYSCANQRCODE = 7;
    private static final int LAYOUT_ACTIVITYSELECTCONTACTS = 8;
    private static final int LAYOUT_ACTIVITYSENDDATA = 9;
    private static final int LAYOUT_ACTIVITYSHOWQRCODE = 10;
    private static final int LAYOUT_ACTIVITYSHOWRECEIVEDFILES = 11;
    private static final int LAYOUT_ACTIVITYSTART = 12;
    private static final int LAYOUT_CLOUDVAULTGRIDITEM = 13;
    private static final int LAYOUT_FRAGMENTPHONE = 14;
    private static final int LAYOUT_FRAGMENTPHONEMEDIA = 15;
    private static final int LAYOUT_ITEMCONTACT = 16;
    private static final int LAYOUT_ITEMFILE = 17;
    private static final int LAYOUT_ITEMMEDIAIMAGE = 18;
    private static final int LAYOUT_ITEMMEDIAIMAGEFOLDER = 19;
    private static final int LAYOUT_ITEMMENU = 20;
    private static final int LAYOUT_LISTIMAGE = 21;
    private static final int LAYOUT_LISTIMAGEBUCKET = 22;
    private static final int LAYOUT_LISTVIDEO = 23;
    private static final int LAYOUT_LISTVIDEOBUCKET = 24;

    /**
     * Keyed by R.layout resource id, valued by the constants above. The initial capacity of 24
     * equals the number of entries put below. Adding a layout takes one constant, one put in the
     * static block and one case in b; missing any of them makes b return null or skip the layout.
     */
    public static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(24);

    static {
        // Runs once when the class is initialised, so the table is full before b or c can read it.
        // Example: R.layout.activity_main is stored as 3, which b's switch sends to
        // ActivityMainBinding.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_enter_key, LAYOUT_ACTIVITYENTERKEY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_first, LAYOUT_ACTIVITYFIRST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_permission, LAYOUT_ACTIVITYPERMISSION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_receive_data, LAYOUT_ACTIVITYRECEIVEDATA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_receive_data_options, LAYOUT_ACTIVITYRECEIVEDATAOPTIONS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_scan_qrcode, LAYOUT_ACTIVITYSCANQRCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_contacts, LAYOUT_ACTIVITYSELECTCONTACTS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_send_data, LAYOUT_ACTIVITYSENDDATA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_show_qrcode, LAYOUT_ACTIVITYSHOWQRCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_show_received_files, LAYOUT_ACTIVITYSHOWRECEIVEDFILES);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_start, LAYOUT_ACTIVITYSTART);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cloud_vault_grid_item, LAYOUT_CLOUDVAULTGRIDITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_phone, LAYOUT_FRAGMENTPHONE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_phone_media, LAYOUT_FRAGMENTPHONEMEDIA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_contact, LAYOUT_ITEMCONTACT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_file, LAYOUT_ITEMFILE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_media_image, LAYOUT_ITEMMEDIAIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_media_imagefolder, LAYOUT_ITEMMEDIAIMAGEFOLDER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_menu, LAYOUT_ITEMMENU);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_image, LAYOUT_LISTIMAGE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_image_bucket, LAYOUT_LISTIMAGEBUCKET);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_video, LAYOUT_LISTVIDEO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_video_bucket, LAYOUT_LISTVIDEOBUCKET);
    }

    /**
     * Builds a new list on every call, presized to one, holding a fresh mapper from the data
     * binding base adapters library.
     */
    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Returns null, without reading the tag, when the layout id is not in the table. For a known
     * id, a null tag throws RuntimeException and a tag not equal to the case's expected string
     * throws IllegalArgumentException naming the received tag. Example: R.layout.item_file gives
     * 17, and tag "layout/item_file_0" yields an ItemFileBinding, while tag "layout/item_file_1"
     * throws.
     */
    @Override
    public final ViewDataBinding b(View view, int layoutId) {
        // An unknown id gives 0 here, which fails the test below and falls through to the final
        // return of null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only after the id is known, so views of unrelated layouts may have
            // no tag at all.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYENTERKEY: {
                    // The string literal sits on the left, so equals returns false instead of
                    // failing when the tag is not a String, and that case then reaches the throw
                    // below.
                    if ("layout/activity_enter_key_0".equals(tag)) {
                        return new ActivityEnterKeyBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_enter_key is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYFIRST: {
                    if ("layout/activity_first_0".equals(tag)) {
                        return new ActivityFirstBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_first is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYMAIN: {
                    if ("layout/activity_main_0".equals(tag)) {
                        return new ActivityMainBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPERMISSION: {
                    if ("layout/activity_permission_0".equals(tag)) {
                        return new ActivityPermissionBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_permission is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYRECEIVEDATA: {
                    if ("layout/activity_receive_data_0".equals(tag)) {
                        return new ActivityReceiveDataBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_receive_data is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYRECEIVEDATAOPTIONS: {
                    if ("layout/activity_receive_data_options_0".equals(tag)) {
                        return new ActivityReceiveDataOptionsBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_receive_data_options is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSCANQRCODE: {
                    if ("layout/activity_scan_qrcode_0".equals(tag)) {
                        return new ActivityScanQrcodeBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_scan_qrcode is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSELECTCONTACTS: {
                    if ("layout/activity_select_contacts_0".equals(tag)) {
                        return new ActivitySelectContactsBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_select_contacts is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSENDDATA: {
                    if ("layout/activity_send_data_0".equals(tag)) {
                        return new ActivitySendDataBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_send_data is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSHOWQRCODE: {
                    if ("layout/activity_show_qrcode_0".equals(tag)) {
                        return new ActivityShowQrcodeBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_show_qrcode is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSHOWRECEIVEDFILES: {
                    if ("layout/activity_show_received_files_0".equals(tag)) {
                        return new ActivityShowReceivedFilesBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_show_received_files is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSTART: {
                    if ("layout/activity_start_0".equals(tag)) {
                        return new ActivityStartBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for activity_start is invalid. Received: " + tag);
                }
                case  LAYOUT_CLOUDVAULTGRIDITEM: {
                    if ("layout/cloud_vault_grid_item_0".equals(tag)) {
                        return new CloudVaultGridItemBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for cloud_vault_grid_item is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPHONE: {
                    if ("layout/fragment_phone_0".equals(tag)) {
                        return new FragmentPhoneBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_phone is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPHONEMEDIA: {
                    if ("layout/fragment_phone_media_0".equals(tag)) {
                        return new FragmentPhoneMediaBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_phone_media is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMCONTACT: {
                    if ("layout/item_contact_0".equals(tag)) {
                        return new ItemContactBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_contact is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMFILE: {
                    if ("layout/item_file_0".equals(tag)) {
                        return new ItemFileBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_file is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMEDIAIMAGE: {
                    if ("layout/item_media_image_0".equals(tag)) {
                        return new ItemMediaImageBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_media_image is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMEDIAIMAGEFOLDER: {
                    if ("layout/item_media_imagefolder_0".equals(tag)) {
                        return new ItemMediaImagefolderBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for item_media_imagefolder is invalid. Received: " + tag);
                }
                case  LAYOUT_ITEMMENU: {
                    if ("layout/item_menu_0".equals(tag)) {
                        // The array returned by G is read by index, with slot 0 cast to
                        // ConstraintLayout below; a root of another type would end in
                        // ClassCastException. The constructor receives 0 and null beside the view,
                        // and no array slot is passed to it.
                        Object[] bindings = ViewDataBinding.G(view, 6, ItemMenuBinding.viewsWithIds);
                        ItemMenuBinding binding = new ItemMenuBinding(view, 0, null);
                        binding.dirtyFlags = -1L;
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.I(view);
                        // Mark everything dirty so the first rebind sets all values.
                        synchronized (binding) {
                            binding.dirtyFlags = 1L;
                        }
                        // H is called only after the synchronized block has released the binding's
                        // lock with the flags already set.
                        binding.H();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for item_menu is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTIMAGE: {
                    if ("layout/list_image_0".equals(tag)) {
                        return new ListImageBinding(view);
                    }
                    throw new IllegalArgumentException("The tag for list_image is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTIMAGEBUCKET: {
                    if ("layout/list_image_bucket_0".equals(tag)) {
                        Object[] bindings = ViewDataBinding.G(view, 5, ListImageBucketBinding.viewsWithIds);
                        // The constructor takes slot 1 as the ShapeableImageView, then slot 3 and
                        // slot 2 as the two TextViews. The argument order does not follow slot
                        // order, so swapping the indices would bind the text views the other way
                        // round.
                        ListImageBucketBinding binding = new ListImageBucketBinding(view, (ShapeableImageView) bindings[1], (TextView) bindings[3], (TextView) bindings[2]);
                        binding.dirtyFlags = -1L;
                        // Only the thumbnail, the root and nameText have their tags cleared, and
                        // this happens after construction so the binding already holds those
                        // views.
                        binding.thumbnail.setTag(null);
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.nameText.setTag(null);
                        binding.I(view);
                        synchronized (binding) {
                            // Unlike item_menu, which stores 1L here, the three list layouts store
                            // 2L before H.
                            binding.dirtyFlags = 2L;
                        }
                        binding.H();
                        // This path returns the inline-built binding; its tag check still used the
                        // same "layout/<name>_0" form as the one-argument cases.
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for list_image_bucket is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTVIDEO: {
                    if ("layout/list_video_0".equals(tag)) {
                        Object[] bindings = ViewDataBinding.G(view, 3, ListVideoBinding.viewsWithIds);
                        // Slot 1 becomes the ShapeableImageView thumbnail and slot 2 a plain
                        // ImageView. Only the thumbnail and the root then have their tags cleared;
                        // the ImageView keeps whatever tag it has.
                        ListVideoBinding binding = new ListVideoBinding(view, (ShapeableImageView) bindings[1], (ImageView) bindings[2]);
                        binding.dirtyFlags = -1L;
                        binding.thumbnail.setTag(null);
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.I(view);
                        synchronized (binding) {
                            binding.dirtyFlags = 2L;
                        }
                        binding.H();
                        // Same flag sequence as list_image_bucket: -1L before I, then 2L under the
                        // lock, then H.
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for list_video is invalid. Received: " + tag);
                }
                case  LAYOUT_LISTVIDEOBUCKET: {
                    if ("layout/list_video_bucket_0".equals(tag)) {
                        Object[] bindings = ViewDataBinding.G(view, 5, ListVideoBucketBinding.viewsWithIds);
                        // Slot 1 goes in as the ShapeableImageView and slot 2 as the single
                        // TextView. The sequence that follows matches list_image_bucket's: clear
                        // the thumbnail, root and nameText tags, call I, store 2L, call H.
                        ListVideoBucketBinding binding = new ListVideoBucketBinding(view, (ShapeableImageView) bindings[1], (TextView) bindings[2]);
                        binding.dirtyFlags = -1L;
                        binding.thumbnail.setTag(null);
                        ((ConstraintLayout) bindings[0]).setTag(null);
                        binding.nameText.setTag(null);
                        binding.I(view);
                        synchronized (binding) {
                            binding.dirtyFlags = 2L;
                        }
                        binding.H();
                        return binding;
                    }
                    throw new IllegalArgumentException("The tag for list_video_bucket is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for an id missing from the table, since every one of the 24 cases either
        // returns a binding or throws.
        return null;
    }

    /**
     * An empty array gives null at once. For a known layout id, the first view must carry a
     * non-null tag or a RuntimeException is thrown; every path that does not throw returns null,
     * so no binding is built from several root views for any of the 24 layouts.
     */
    @Override
    public final ViewDataBinding c(View[] views, int layoutId) {
        if(views.length == 0) {
            return null;
        }
        // Same lookup as in b; an unknown id skips the tag check and returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is inspected; the tags of the other views in the array are
            // not read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
