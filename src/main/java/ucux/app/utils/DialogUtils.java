/*
 * Shows a cancellable dialog that lists MemberSearch entries so the user can pick one.
 * ChoiceAdapter binds each entry to a row showing MName, GName and PGName, plus a status label
 * driven by UID. Picking a row dismisses the dialog and then calls the caller's listener. The
 * cancel view only dismisses.
 */
package ucux.app.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ms.widget.QuickAdapter;

import ucux.app.R;
import ucux.entity.relation.contact.MemberSearch;

public class DialogUtils {
    /**
     *身份选择dialog
     */
    public static Dialog showIdentityChoiceDialog(final Context context, List<MemberSearch> memberSearch, AdapterView.OnItemClickListener listener) {
        // The dialog is shown before it is returned, so callers receive a dialog that is already
        // visible.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = View.inflate(context, R.layout.layout_choose_identity, null);
        ListView listView = view.findViewById(R.id.list_view);
        listView.setAdapter(new ChoiceAdapter(context, memberSearch));
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // Dismisses first, guarded by isShowing, then hands the caller's listener the original
        // parent, view, position and id.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                listener.onItemClick(parent, view, position, id);
            }
        });
        dialog.show();
        // The cancel view is looked up in the already-inflated layout; the layout must contain
        // tv_cancel, or setOnClickListener throws NullPointerException.
        View cancel = view.findViewById(R.id.tv_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static class ChoiceAdapter extends QuickAdapter<MemberSearch, ChoiceAdapter.ViewHolder> {

        public ChoiceAdapter(Context context) {
            super(context);
        }

        public ChoiceAdapter(Context context, List<MemberSearch> data) {
            super(context, data);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the row root's layout_* attributes from XML are
            // not applied.
            return new ViewHolder(View.inflate(mContext, R.layout.adapter_item_identity, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bindValue(mDatas.get(position));
        }

        public class ViewHolder extends QuickAdapter.ViewHolder {

            private TextView mTvName;
            private TextView mTvClass;
            private TextView mTvSchool;
            private TextView mTvState;

            public ViewHolder(View view) {
                super(view);
                mTvName = view.findViewById(R.id.tv_name);
                mTvClass = view.findViewById(R.id.tv_class);
                mTvSchool = view.findViewById(R.id.tv_school);
                mTvState = view.findViewById(R.id.tv_state);
            }

            public void bindValue(MemberSearch memberSearch) {
                setText(mTvName, memberSearch.MName);
                setText(mTvClass, memberSearch.GName);
                setText(mTvSchool, memberSearch.PGName);
                // A UID above 0 counts as registered and sets the gray text color; otherwise the
                // primary color is used. The text set in these branches is replaced below.
                if (memberSearch.UID > 0) {

                    mTvState.setText("已注册");
                    mTvState.setTextColor(mTvState.getContext().getResources().getColor(R.color.gray_text));
                } else {
                    mTvState.setText("未注册");
                    mTvState.setTextColor(mTvState.getContext().getResources().getColor(R.color.colorPrimary));
                }

                // Overwrites the label; e.g. UID 0 ends as "未激活" in colorPrimary, and UID 5 ends
                // as "已激活" in gray_text.
                mTvState.setText(memberSearch.UID > 0 ? "已激活" : "未激活");

            }

            /**
             * Null or empty text makes the view INVISIBLE, so it keeps its space in the row, and
             * its old text is left unchanged.
             */
            private void setText(TextView view, String text) {
                if (!TextUtils.isEmpty(text)) {
                    view.setVisibility(View.VISIBLE);
                    view.setText(text);
                } else {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
