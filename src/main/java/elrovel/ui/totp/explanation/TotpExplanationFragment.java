/*
 * Fills a static three-step explanation screen. After inflating the layout it writes a number and
 * a heading string into each of three header views, and a single item string under headers 1 and
 * 3. Each header is one reused sub-layout, so its number and text views share the same IDs across
 * all three.
 */
package elrovel.ui.totp.explanation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.elrovel.R;

public class TotpExplanationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.totp_explanation, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child views are looked up through each header view rather than the root. Searching
        // the root would always return the first header's views, since the IDs repeat.
        View Fragment_HowToUseTOTP_Header1 = view.findViewById(R.id.Fragment_HowToUseTOTP_Header1);
        AppCompatTextView Fragment_SignInTOTP_HowToUseTOTP_Header_AppCompatTextView_Number = Fragment_HowToUseTOTP_Header1.findViewById(R.id.Fragment_SignInTOTP_HowToUseTOTP_Header_AppCompatTextView_Number);
        // The step numbers are literal text, not resources, and they must follow the header order
        // 1, 2, 3.
        Fragment_SignInTOTP_HowToUseTOTP_Header_AppCompatTextView_Number.setText("1");
        AppCompatTextView Fragment_SignInTOTP_HowToUseTOTP_Header_AppCompatTextView_Text = Fragment_HowToUseTOTP_Header1.findViewById(R.id.Fragment_SignInTOTP_HowToUseTOTP_Header_AppCompatTextView_Text);
        Fragment_SignInTOTP_HowToUseTOTP_Header_AppCompatTextView_Text.setText(R.string.fragment_how_to_use_totp__list_header_1);
        AppCompatTextView Fragment_HowToUseTOTP_Header1_Item1 = view.findViewById(R.id.Fragment_HowToUseTOTP_Header1_Item1);
        Fragment_HowToUseTOTP_Header1_Item1.setText(R.string.fragment_how_to_use_totp__list_header_1_item_1);

        // Header 2 has a heading but no item line, unlike headers 1 and 3.
        View Fragment_HowToUseTOTP_Header2 = view.findViewById(R.id.Fragment_HowToUseTOTP_Header2);
        AppCompatTextView Fragment_SignInTOTP_HowToUseTOTP_Header_AppCompatTextView_Number2 = Fragment_HowToUseTOTP_Header2.findViewById(R.id.Fragment_SignInTOTP_HowToUseTOTP_Header_AppCompatTextView_Number);
        Fragment_SignInTOTP_HowToUseTOTP_Header_AppCompatTextView_Number2.setText("2");
        AppCompatTextView Fragment_SignInTOTP_HowToUseTOTP_Header_AppCompatTextView_Text2 = Fragment_HowToUseTOTP_Header2.findViewById(R.id.Fragment_SignInTOTP_HowToUseTOTP_Header_AppCompatTextView_Text);
        Fragment_SignInTOTP_HowToUseTOTP_Header_AppCompatTextView_Text2.setText(R.string.fragment_how_to_use_totp__list_header_2);

        View Fragment_HowToUseTOTP_Header3 = view.findViewById(R.id.Fragment_HowToUseTOTP_Header3);
        AppCompatTextView Fragment_SignInTOTP_HowToUseTOTP_Header_AppCompatTextView_Number3 = Fragment_HowToUseTOTP_Header3.findViewById(R.id.Fragment_SignInTOTP_HowToUseTOTP_Header_AppCompatTextView_Number);
        Fragment_SignInTOTP_HowToUseTOTP_Header_AppCompatTextView_Number3.setText("3");
        AppCompatTextView Fragment_SignInTOTP_HowToUseTOTP_Header_AppCompatTextView_Text3 = Fragment_HowToUseTOTP_Header3.findViewById(R.id.Fragment_SignInTOTP_HowToUseTOTP_Header_AppCompatTextView_Text);
        Fragment_SignInTOTP_HowToUseTOTP_Header_AppCompatTextView_Text3.setText(R.string.fragment_how_to_use_totp__list_header_3);
        AppCompatTextView Fragment_HowToUseTOTP_Header3_Item1 = view.findViewById(R.id.Fragment_HowToUseTOTP_Header3_Item1);
        // Every lookup here is used without a null check, so a layout missing any of these IDs
        // throws when the view is created.
        Fragment_HowToUseTOTP_Header3_Item1.setText(R.string.fragment_how_to_use_totp__list_header_3_item_1);
    }
}
