/*
 * Dialog whose nested Builder collects a title, button texts, click listeners and a dismiss
 * listener, after which create() inflates the "leyousdk_dialog_exit" layout under the
 * "pelvavik_Dialog" style, both looked up by name through the resource helper. A button image is
 * hidden when its text was never set; otherwise a tap is forwarded to the stored listener with the
 * dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE. Setters return the builder so calls chain, and
 * create() must come last because it reads the fields only once.
 */
package cn.pelvavik.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class Pelvavik_CustomDialog extends Dialog {

    public Pelvavik_CustomDialog(Context context) {
        super(context);
    }

    public Pelvavik_CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Mutable holder of dialog settings; every setter overwrites the previous value, so the last
     * call for a field wins.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;

        /**
         * Package-private so the anonymous click handlers built in create() can read them when a
         * button is tapped.
         */
        DialogInterface.OnClickListener negativeButtonClickListener;
        DialogInterface.OnClickListener positiveButtonClickListener;
        /**
         * Resolves to DialogInterface.OnDismissListener, visible by simple name because Dialog
         * implements DialogInterface.
         */
        private OnDismissListener dismissListener;

        /**
         * The context serves resource lookups, getText calls and construction of the dialog
         * itself.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         *
         * @param message
         * @return
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessage(int message) {
            // The resource must be plain text, since getText's CharSequence is cast to String.
            this.message = (String) context.getText(message);
            return this;
        }

        /**
         * Set the Dialog title from resource
         *
         * @param title
         * @return
         */
        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set a custom content view for the Dialog.
         *
         * @param v
         * @return
         */
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param positiveButtonText
         * @return
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            // Same cast rule as the message setter; passing a null listener still shows the
            // button, but tapping it does nothing.
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }


        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setDismissListener(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Pelvavik_CustomDialog create() {
            // Inflater used to build the dialog's view tree from the layout found by name.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final Pelvavik_CustomDialog dialog =
                    new Pelvavik_CustomDialog(context, Pelvavik_MResource.getIdByName(context, "style",
                            "pelvavik_Dialog"));
            // Inflated without a parent, so the returned root is the layout's own top view.
            View layout = inflater.inflate(Pelvavik_MResource.getIdByName(context, "layout",
                    "leyousdk_dialog_exit"), null);
            // Attaches the layout at wrap-content size before its children are configured below.
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the dialog title
            ((TextView) layout.findViewById(Pelvavik_MResource.getIdByName(context, "id",
                    "textView1"))).setText(title);
            // set the confirm button
            if (positiveButtonText != null) {
                ((ImageView) layout.findViewById(Pelvavik_MResource.getIdByName(context, "id",
                        "yesimagview"))).setOnClickListener(null);
                // Without a listener the image keeps the null handler set just above, so taps do
                // nothing.
                if (positiveButtonClickListener != null) {
                    ((ImageView) layout.findViewById(Pelvavik_MResource.getIdByName(context, "id",
                            "yesimagview"))).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // The dialog itself is passed so the listener can dismiss it; the
                            // builder never dismisses on a button tap.
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(Pelvavik_MResource.getIdByName(context, "id", "yesimagview"))
                        .setVisibility(
                        View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((ImageView) layout.findViewById(Pelvavik_MResource.getIdByName(context, "id",
                        "noimagview"))).setOnClickListener(null);
                // Mirrors the positive branch for the "noimagview" image.
                if (negativeButtonClickListener != null) {
                    ((ImageView) layout.findViewById(Pelvavik_MResource.getIdByName(context, "id",
                            "noimagview"))).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Same contract as the positive button, reporting BUTTON_NEGATIVE.
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(Pelvavik_MResource.getIdByName(context, "id", "noimagview"))
                        .setVisibility(
                        View.GONE);
            }
            // Only set when supplied, so an unset builder leaves the dialog without a dismiss
            // callback.
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            // Makes the fully configured layout the dialog's content before it is returned
            // unshown; callers still call show().
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
