/*
 * Binds one grid cell. It loads the local image and, unless the cell is in plain image mode, shows
 * a choice area with an overlay and either a tag icon or the choice number counted from 1.
 * choicePosition caches the item's index in the choice list, with -1 meaning not chosen. bindValue
 * reads that index from the listener, clicks on the choice area toggle it through the listener,
 * and setChoicePosition lets the adapter push in a new value. setChoiceState turns mode and index
 * into visibility, text and enabled states.
 */
package ucux.app.pbcoms.imageprovider;

import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import ms.widget.QuickAdapter;

import ucux.app.R;
import ucux.core.integration.imageloader.ImageLoader;
import ucux.frame.util.AppUtil;

public class ImageItemViewHolder extends QuickAdapter.ViewHolder implements View.OnClickListener {

    public static final int HOLDER_TYPE_IMAGE            = 0;
    public static final int HOLDER_TYPE_CHOICE_IMAGE     = 1;
    public static final int HOLDER_TYPE_CHOICE_TEXT      = 2;

    public ImageView ivContent;
    public TextView tvChoiceText;
    public ImageView ivChoiceTag;
    public View vOverlay;
    public FrameLayout grpChoice;

    /**
     * Adapter position of the bound item; set on each bind and used in every listener callback.
     */
    int position;
    int choicePosition = -1;
    OnImageItemViewHolderListener mListener;
    /**
     * Read from the listener on each bind; decides which badge widget setChoiceState shows.
     */
    int viewType = HOLDER_TYPE_IMAGE;

    public ImageItemViewHolder(View convertView, AbsListView.LayoutParams lParams,
                               FrameLayout.LayoutParams fParams, OnImageItemViewHolderListener listener) {
        super(convertView);
        mListener = listener;
        itemView.setLayoutParams(lParams);
        ivContent = (ImageView) convertView.findViewById(R.id.img_content);
        ivContent.setLayoutParams(fParams);
        tvChoiceText = (TextView) convertView.findViewById(R.id.iv_choice_text);
        ivChoiceTag = (ImageView) convertView.findViewById(R.id.iv_choice_tag);
        grpChoice = (FrameLayout) convertView.findViewById(R.id.grp_choice);
        grpChoice.setOnClickListener(this);
        vOverlay = convertView.findViewById(R.id.v_overlay);
        vOverlay.setLayoutParams(fParams);

        // 隐藏不用的
        ivChoiceTag.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        try {
            // The second argument is true when the cell was chosen before this click, and the
            // result replaces the cached index.
            choicePosition = mListener.onImageItemChoiceChanged(
                    position, choicePosition >= 0);
            setChoiceState();
            // Only a removal in text mode can shift other cells' numbers, so only then are all
            // tracked cells refreshed.
            if (choicePosition < 0 && viewType == ImageItemViewHolder.HOLDER_TYPE_CHOICE_TEXT) {
                mListener.refreshOtherChoiceTags();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            AppUtil.showExceptionMsg(v.getContext(), ex);
        }
    }

    public void bindValue(ImageItem item, int position){
        this.position = position;
        ImageLoader.loadLocalNoAnim(item.Path, ivContent, R.drawable.ph_square_img);
        viewType = mListener.getViewHolderType(position);
        if (viewType != HOLDER_TYPE_IMAGE) {
            grpChoice.setVisibility(View.VISIBLE);
            choicePosition = mListener.getImageItemChoicePosition(this.position);
            setChoiceState();
        } else {
            // Plain mode hides the overlay and the choice area and leaves choicePosition as it
            // was.
            vOverlay.setVisibility(View.GONE);
            grpChoice.setVisibility(View.GONE);
        }
    }

    public void setChoicePosition(int choicePosition){
        this.choicePosition = choicePosition;
        setChoiceState();
    }

    private void setChoiceState(){
        // Any mode other than CHOICE_IMAGE, including plain image, shows the text badge.
        if(viewType == HOLDER_TYPE_CHOICE_IMAGE){
            tvChoiceText.setVisibility(View.GONE);
            ivChoiceTag.setVisibility(View.VISIBLE);
        }else{
            tvChoiceText.setVisibility(View.VISIBLE);
            ivChoiceTag.setVisibility(View.GONE);
        }

        // Example: index 0 shows the text 1 with the overlay visible, and any negative index
        // clears the text and disables both badges.
        if(choicePosition >= 0) {
            vOverlay.setVisibility(View.VISIBLE);
            ivChoiceTag.setEnabled(true);
            tvChoiceText.setEnabled(true);
            tvChoiceText.setText(String.valueOf(choicePosition+1));
        }else{
            vOverlay.setVisibility(View.GONE);
            tvChoiceText.setText("");
            tvChoiceText.setEnabled(false);
            ivChoiceTag.setEnabled(false);
        }
    }

    public interface OnImageItemViewHolderListener{
        int getViewHolderType(int position);
        int onImageItemChoiceChanged(int position, boolean isChosen) throws Exception;
        int getImageItemChoicePosition(int position);
        void refreshOtherChoiceTags();
    }
}
