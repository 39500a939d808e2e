/*
 * Holds final references to the views of one long scrolling detail layout, rooted at a
 * NestedScrollView that getRoot returns. Its single constructor takes 157 arguments and copies a
 * subset of them, in one pass, into 142 public fields: scrollView, detailText1 to detailText138,
 * detailCard1, detailCard2 and detailImage. Callers read these fields directly; the class holds no
 * state beyond the references. Almost every argument is a MaterialTextView, so argument position
 * alone ties each field to its view.
 */
package app.binding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

import androidx.viewbinding.ViewBinding;

public final class DetailScreenBinding implements ViewBinding {
    /**
     * Returns the same object as the public scrollView field, which is the first constructor
     * argument.
     */
    @Override
    public NestedScrollView getRoot() {
        return scrollView;
    }

    public final NestedScrollView scrollView;

    /**
     * detailText1 to detailText3 take arguments 2, 3 and 4, whose parameter names differ from the
     * field names. Go by position when tracing which view lands here.
     */
    public final MaterialTextView detailText1;

    public final MaterialTextView detailText2;

    public final MaterialTextView detailText3;

    /**
     * detailText4 to detailText24 take arguments 6 to 26, each at its own number plus 2. For
     * example, detailText10 is argument 12.
     */
    public final MaterialTextView detailText4;

    public final MaterialTextView detailText5;

    public final MaterialTextView detailText6;

    public final MaterialTextView detailText7;

    public final MaterialTextView detailText8;

    public final MaterialTextView detailText9;

    public final MaterialTextView detailText10;

    public final MaterialTextView detailText11;

    public final MaterialTextView detailText12;

    public final MaterialTextView detailText13;

    public final MaterialTextView detailText14;

    public final MaterialTextView detailText15;

    public final MaterialTextView detailText16;

    public final MaterialTextView detailText17;

    public final MaterialTextView detailText18;

    public final MaterialTextView detailText19;

    public final MaterialTextView detailText20;

    public final MaterialTextView detailText21;

    public final MaterialTextView detailText22;

    public final MaterialTextView detailText23;

    public final MaterialTextView detailText24;

    /**
     * detailCard1 is argument 28. Arguments 27 and 30 are also MaterialCardView, so swapping
     * neighbouring cards at a call site still compiles.
     */
    public final MaterialCardView detailCard1;

    /**
     * detailText25 is argument 29, and detailText26 and detailText27 are arguments 31 and 32.
     */
    public final MaterialTextView detailText25;

    public final MaterialTextView detailText26;

    public final MaterialTextView detailText27;

    public final MaterialTextView detailText28;

    /**
     * detailText28 to detailText34 run from argument 34 to argument 40, each at its number plus 6.
     */
    public final MaterialTextView detailText29;

    public final MaterialTextView detailText30;

    public final MaterialTextView detailText31;

    public final MaterialTextView detailText32;

    public final MaterialTextView detailText33;

    public final MaterialTextView detailText34;

    /**
     * detailText35 to detailText39 are arguments 42 to 46, each at its number plus 7. Argument 41,
     * just before them, is a plain View.
     */
    public final MaterialTextView detailText35;

    public final MaterialTextView detailText36;

    public final MaterialTextView detailText37;

    public final MaterialTextView detailText38;

    public final MaterialTextView detailText39;

    /**
     * detailText40 to detailText44 are arguments 49 to 53, each at its number plus 9. Argument 48,
     * just before them, is a LinearLayoutCompat.
     */
    public final MaterialTextView detailText40;

    public final MaterialTextView detailText41;

    public final MaterialTextView detailText42;

    public final MaterialTextView detailText43;

    public final MaterialTextView detailText44;

    /**
     * detailText45 to detailText79 form the longest unbroken run: arguments 55 to 89, each at its
     * number plus 10. For example, detailText60 is argument 70.
     */
    public final MaterialTextView detailText45;

    public final MaterialTextView detailText46;

    public final MaterialTextView detailText47;

    public final MaterialTextView detailText48;

    public final MaterialTextView detailText49;

    public final MaterialTextView detailText50;

    public final MaterialTextView detailText51;

    public final MaterialTextView detailText52;

    public final MaterialTextView detailText53;

    public final MaterialTextView detailText54;

    public final MaterialTextView detailText55;

    public final MaterialTextView detailText56;

    public final MaterialTextView detailText57;

    public final MaterialTextView detailText58;

    public final MaterialTextView detailText59;

    public final MaterialTextView detailText60;

    public final MaterialTextView detailText61;

    public final MaterialTextView detailText62;

    public final MaterialTextView detailText63;

    public final MaterialTextView detailText64;

    public final MaterialTextView detailText65;

    public final MaterialTextView detailText66;

    public final MaterialTextView detailText67;

    public final MaterialTextView detailText68;

    public final MaterialTextView detailText69;

    public final MaterialTextView detailText70;

    public final MaterialTextView detailText71;

    public final MaterialTextView detailText72;

    public final MaterialTextView detailText73;

    public final MaterialTextView detailText74;

    public final MaterialTextView detailText75;

    public final MaterialTextView detailText76;

    public final MaterialTextView detailText77;

    public final MaterialTextView detailText78;

    public final MaterialTextView detailText79;

    /**
     * detailText80 to detailText86 are arguments 91 to 97, each at its number plus 11.
     */
    public final MaterialTextView detailText80;

    public final MaterialTextView detailText81;

    public final MaterialTextView detailText82;

    public final MaterialTextView detailText83;

    public final MaterialTextView detailText84;

    public final MaterialTextView detailText85;

    public final MaterialTextView detailText86;

    /**
     * detailText87 to detailText107 are arguments 99 to 119, each at its number plus 12, so
     * detailText100 is argument 112.
     */
    public final MaterialTextView detailText87;

    public final MaterialTextView detailText88;

    public final MaterialTextView detailText89;

    public final MaterialTextView detailText90;

    public final MaterialTextView detailText91;

    public final MaterialTextView detailText92;

    public final MaterialTextView detailText93;

    public final MaterialTextView detailText94;

    public final MaterialTextView detailText95;

    public final MaterialTextView detailText96;

    public final MaterialTextView detailText97;

    public final MaterialTextView detailText98;

    public final MaterialTextView detailText99;

    public final MaterialTextView detailText100;

    public final MaterialTextView detailText101;

    public final MaterialTextView detailText102;

    public final MaterialTextView detailText103;

    public final MaterialTextView detailText104;

    public final MaterialTextView detailText105;

    public final MaterialTextView detailText106;

    public final MaterialTextView detailText107;

    /**
     * detailText108 to detailText114 are arguments 122 to 128, each at its number plus 14.
     */
    public final MaterialTextView detailText108;

    public final MaterialTextView detailText109;

    public final MaterialTextView detailText110;

    public final MaterialTextView detailText111;

    public final MaterialTextView detailText112;

    public final MaterialTextView detailText113;

    public final MaterialTextView detailText114;

    /**
     * detailText115 to detailText129 are arguments 130 to 144, each at its number plus 15.
     */
    public final MaterialTextView detailText115;

    public final MaterialTextView detailText116;

    public final MaterialTextView detailText117;

    public final MaterialTextView detailText118;

    public final MaterialTextView detailText119;

    public final MaterialTextView detailText120;

    public final MaterialTextView detailText121;

    public final MaterialTextView detailText122;

    public final MaterialTextView detailText123;

    public final MaterialTextView detailText124;

    public final MaterialTextView detailText125;

    public final MaterialTextView detailText126;

    public final MaterialTextView detailText127;

    public final MaterialTextView detailText128;

    public final MaterialTextView detailText129;

    /**
     * detailCard2 and detailImage are arguments 145 and 146. They sit between detailText129 and
     * detailText130 in both the field list and the argument list, and the field order follows the
     * argument order throughout.
     */
    public final MaterialCardView detailCard2;

    public final AppCompatImageView detailImage;

    /**
     * detailText130 to detailText136 are arguments 147 to 153, each at its number plus 17.
     */
    public final MaterialTextView detailText130;

    public final MaterialTextView detailText131;

    public final MaterialTextView detailText132;

    public final MaterialTextView detailText133;

    public final MaterialTextView detailText134;

    public final MaterialTextView detailText135;

    public final MaterialTextView detailText136;

    /**
     * detailText137 and detailText138 are the last two arguments, 156 and 157. Inserting a
     * parameter anywhere earlier shifts every position given in these comments.
     */
    public final MaterialTextView detailText137;

    public final MaterialTextView detailText138;

    /**
     * Stores arguments purely by position, with no checks. A null argument leaves its field null,
     * and a reordered call binds views to the wrong fields without any error. All 157 arguments
     * must be supplied in the listed order.
     */
    public DetailScreenBinding(NestedScrollView nestedScrollView, MaterialTextView detailHeaderTextView, MaterialTextView actorValuesmaterialTextView, MaterialTextView activeContentmaterialTextView, MaterialTextView otherText1, MaterialTextView detailText4, MaterialTextView detailText5, MaterialTextView detailText6, MaterialTextView detailText7, MaterialTextView detailText8, MaterialTextView detailText9, MaterialTextView detailText10, MaterialTextView detailText11, MaterialTextView detailText12, MaterialTextView detailText13, MaterialTextView detailText14, MaterialTextView detailText15, MaterialTextView detailText16, MaterialTextView detailText17, MaterialTextView detailText18, MaterialTextView detailText19, MaterialTextView detailText20, MaterialTextView detailText21, MaterialTextView detailText22, MaterialTextView detailText23, MaterialTextView detailText24, MaterialCardView otherCard1, MaterialCardView detailCard1, MaterialTextView detailText25, MaterialCardView otherCard2, MaterialTextView detailText26, MaterialTextView detailText27, MaterialCardView otherCard3, MaterialTextView detailText28, MaterialTextView detailText29, MaterialTextView detailText30, MaterialTextView detailText31, MaterialTextView detailText32, MaterialTextView detailText33, MaterialTextView detailText34, View view, MaterialTextView detailText35, MaterialTextView detailText36, MaterialTextView detailText37, MaterialTextView detailText38, MaterialTextView detailText39, MaterialTextView otherText2, LinearLayoutCompat linearLayout, MaterialTextView detailText40, MaterialTextView detailText41, MaterialTextView detailText42, MaterialTextView detailText43, MaterialTextView detailText44, MaterialTextView otherText3, MaterialTextView detailText45, MaterialTextView detailText46, MaterialTextView detailText47, MaterialTextView detailText48, MaterialTextView detailText49, MaterialTextView detailText50, MaterialTextView detailText51, MaterialTextView detailText52, MaterialTextView detailText53, MaterialTextView detailText54, MaterialTextView detailText55, MaterialTextView detailText56, MaterialTextView detailText57, MaterialTextView detailText58, MaterialTextView detailText59, MaterialTextView detailText60, MaterialTextView detailText61, MaterialTextView detailText62, MaterialTextView detailText63, MaterialTextView detailText64, MaterialTextView detailText65, MaterialTextView detailText66, MaterialTextView detailText67, MaterialTextView detailText68, MaterialTextView detailText69, MaterialTextView detailText70, MaterialTextView detailText71, MaterialTextView detailText72, MaterialTextView detailText73, MaterialTextView detailText74, MaterialTextView detailText75, MaterialTextView detailText76, MaterialTextView detailText77, MaterialTextView detailText78, MaterialTextView detailText79, MaterialTextView otherText4, MaterialTextView detailText80, MaterialTextView detailText81, MaterialTextView detailText82, MaterialTextView detailText83, MaterialTextView detailText84, MaterialTextView detailText85, MaterialTextView detailText86, MaterialTextView otherText5, MaterialTextView detailText87, MaterialTextView detailText88, MaterialTextView detailText89, MaterialTextView detailText90, MaterialTextView detailText91, MaterialTextView detailText92, MaterialTextView detailText93, MaterialTextView detailText94, MaterialTextView detailText95, MaterialTextView detailText96, MaterialTextView detailText97, MaterialTextView detailText98, MaterialTextView detailText99, MaterialTextView detailText100, MaterialTextView detailText101, MaterialTextView detailText102, MaterialTextView detailText103, MaterialTextView detailText104, MaterialTextView detailText105, MaterialTextView detailText106, MaterialTextView detailText107, MaterialTextView otherText6, MaterialTextView otherText7, MaterialTextView detailText108, MaterialTextView detailText109, MaterialTextView detailText110, MaterialTextView detailText111, MaterialTextView detailText112, MaterialTextView detailText113, MaterialTextView detailText114, MaterialTextView otherText8, MaterialTextView detailText115, MaterialTextView detailText116, MaterialTextView detailText117, MaterialTextView detailText118, MaterialTextView detailText119, MaterialTextView detailText120, MaterialTextView detailText121, MaterialTextView detailText122, MaterialTextView detailText123, MaterialTextView detailText124, MaterialTextView detailText125, MaterialTextView detailText126, MaterialTextView detailText127, MaterialTextView detailText128, MaterialTextView detailText129, MaterialCardView detailCard2, AppCompatImageView detailImage, MaterialTextView detailText130, MaterialTextView detailText131, MaterialTextView detailText132, MaterialTextView detailText133, MaterialTextView detailText134, MaterialTextView detailText135, MaterialTextView detailText136, MaterialTextView otherText9, MaterialTextView otherText10, MaterialTextView detailText137, MaterialTextView detailText138) {
        // Each field is final, so the compiler rejects this constructor if any of the 142
        // assignments is removed or duplicated. It does not check argument positions, though.
        this.scrollView = nestedScrollView;
        this.detailText1 = detailHeaderTextView;
        this.detailText2 = actorValuesmaterialTextView;
        this.detailText3 = activeContentmaterialTextView;
        this.detailText4 = detailText4;
        this.detailText5 = detailText5;
        this.detailText6 = detailText6;
        this.detailText7 = detailText7;
        this.detailText8 = detailText8;
        this.detailText9 = detailText9;
        this.detailText10 = detailText10;
        this.detailText11 = detailText11;
        this.detailText12 = detailText12;
        this.detailText13 = detailText13;
        this.detailText14 = detailText14;
        this.detailText15 = detailText15;
        this.detailText16 = detailText16;
        this.detailText17 = detailText17;
        this.detailText18 = detailText18;
        this.detailText19 = detailText19;
        this.detailText20 = detailText20;
        this.detailText21 = detailText21;
        this.detailText22 = detailText22;
        this.detailText23 = detailText23;
        this.detailText24 = detailText24;
        // detailCard1 is assigned between detailText24 and detailText25, matching its place among
        // the fields. Keeping assignment order aligned with field order makes a missing or
        // misplaced line easy to spot.
        this.detailCard1 = detailCard1;
        this.detailText25 = detailText25;
        this.detailText26 = detailText26;
        this.detailText27 = detailText27;
        this.detailText28 = detailText28;
        this.detailText29 = detailText29;
        this.detailText30 = detailText30;
        this.detailText31 = detailText31;
        this.detailText32 = detailText32;
        this.detailText33 = detailText33;
        this.detailText34 = detailText34;
        this.detailText35 = detailText35;
        this.detailText36 = detailText36;
        this.detailText37 = detailText37;
        this.detailText38 = detailText38;
        this.detailText39 = detailText39;
        this.detailText40 = detailText40;
        this.detailText41 = detailText41;
        this.detailText42 = detailText42;
        this.detailText43 = detailText43;
        this.detailText44 = detailText44;
        this.detailText45 = detailText45;
        this.detailText46 = detailText46;
        this.detailText47 = detailText47;
        this.detailText48 = detailText48;
        this.detailText49 = detailText49;
        this.detailText50 = detailText50;
        this.detailText51 = detailText51;
        this.detailText52 = detailText52;
        this.detailText53 = detailText53;
        this.detailText54 = detailText54;
        this.detailText55 = detailText55;
        this.detailText56 = detailText56;
        this.detailText57 = detailText57;
        this.detailText58 = detailText58;
        this.detailText59 = detailText59;
        this.detailText60 = detailText60;
        this.detailText61 = detailText61;
        this.detailText62 = detailText62;
        this.detailText63 = detailText63;
        this.detailText64 = detailText64;
        this.detailText65 = detailText65;
        this.detailText66 = detailText66;
        this.detailText67 = detailText67;
        this.detailText68 = detailText68;
        this.detailText69 = detailText69;
        this.detailText70 = detailText70;
        this.detailText71 = detailText71;
        this.detailText72 = detailText72;
        this.detailText73 = detailText73;
        this.detailText74 = detailText74;
        this.detailText75 = detailText75;
        this.detailText76 = detailText76;
        this.detailText77 = detailText77;
        this.detailText78 = detailText78;
        this.detailText79 = detailText79;
        this.detailText80 = detailText80;
        this.detailText81 = detailText81;
        this.detailText82 = detailText82;
        this.detailText83 = detailText83;
        this.detailText84 = detailText84;
        this.detailText85 = detailText85;
        this.detailText86 = detailText86;
        this.detailText87 = detailText87;
        this.detailText88 = detailText88;
        this.detailText89 = detailText89;
        this.detailText90 = detailText90;
        this.detailText91 = detailText91;
        this.detailText92 = detailText92;
        this.detailText93 = detailText93;
        this.detailText94 = detailText94;
        this.detailText95 = detailText95;
        this.detailText96 = detailText96;
        this.detailText97 = detailText97;
        this.detailText98 = detailText98;
        this.detailText99 = detailText99;
        this.detailText100 = detailText100;
        this.detailText101 = detailText101;
        this.detailText102 = detailText102;
        this.detailText103 = detailText103;
        this.detailText104 = detailText104;
        this.detailText105 = detailText105;
        this.detailText106 = detailText106;
        this.detailText107 = detailText107;
        this.detailText108 = detailText108;
        this.detailText109 = detailText109;
        this.detailText110 = detailText110;
        this.detailText111 = detailText111;
        this.detailText112 = detailText112;
        this.detailText113 = detailText113;
        this.detailText114 = detailText114;
        this.detailText115 = detailText115;
        this.detailText116 = detailText116;
        this.detailText117 = detailText117;
        this.detailText118 = detailText118;
        this.detailText119 = detailText119;
        this.detailText120 = detailText120;
        this.detailText121 = detailText121;
        this.detailText122 = detailText122;
        this.detailText123 = detailText123;
        this.detailText124 = detailText124;
        this.detailText125 = detailText125;
        this.detailText126 = detailText126;
        this.detailText127 = detailText127;
        this.detailText128 = detailText128;
        this.detailText129 = detailText129;
        // As with detailCard1, the card and image assignments follow detailText129, mirroring
        // where these fields are declared.
        this.detailCard2 = detailCard2;
        this.detailImage = detailImage;
        this.detailText130 = detailText130;
        this.detailText131 = detailText131;
        this.detailText132 = detailText132;
        this.detailText133 = detailText133;
        this.detailText134 = detailText134;
        this.detailText135 = detailText135;
        this.detailText136 = detailText136;
        this.detailText137 = detailText137;
        this.detailText138 = detailText138;
    }
}
