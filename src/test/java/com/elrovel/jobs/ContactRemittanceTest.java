package com.elrovel.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.recyclerview.widget.RecyclerView;
import com.elrovel.dev.AppDriver;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A CONTACT cash remittance (Russia): the server's form filled in, its city picked from the searchable
 * picker, amount and fee, purpose; validated, confirmed with the PIN and sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ContactRemittanceTest extends JobTest {

    /** The Compose nodes under a ComposeView that take the given action: text fields (SetText) or taps (OnClick). */
    static List<SemanticsNode> nodes(View composeView, boolean textFields) {
        RootForTest root = (RootForTest) ((ViewGroup) composeView).getChildAt(0);
        return SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), true, true).stream()
                .filter(n -> n.getConfig().contains(SemanticsActions.INSTANCE.getSetText()) == textFields
                        && (textFields || n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())))
                .collect(Collectors.toList());
    }

    static void typeInto(SemanticsNode field, String text) throws Exception {
        field.getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction()
                .invoke(new AnnotatedString(text, Collections.emptyList(), Collections.emptyList()));
        AppDriver.settle();
    }

    @Test
    public void contactRemittanceWithACityFromThePickerIsSent() throws Exception {
        Activity activity = CashRemittanceTest.openCountry("RU");
        View form = AppDriver.view(activity, "composeViewAfterAccountPicker");
        typeInto(nodes(form, true).get(0), "Ivan");
        // the City select shows as a field: its box stands out from the screen's background above it
        androidx.compose.ui.geometry.Rect city = nodes(form, false).get(0).getBoundsInWindow();
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(activity.getWindow().getDecorView().getWidth(),
                activity.getWindow().getDecorView().getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        activity.getWindow().getDecorView().draw(new android.graphics.Canvas(drawn));
        assertNotEquals(drawn.getPixel((int) city.getLeft() + 4, (int) city.getTop() - 4), drawn.getPixel((int) city.getLeft() + 4, (int) city.getTop() + 4));
        nodes(form, false).get(0).getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        AppDriver.settle();
        RecyclerView cities = sheet().findViewById(com.elrovel.R.id.recyclerView);
        assertEquals(2, cities.getAdapter().getItemCount());
        type(activity, "search", "peter");
        AppDriver.settle();
        assertEquals(1, cities.getAdapter().getItemCount());
        nodes(cities.getChildAt(0), false).get(0).getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        AppDriver.settle();
        typeInto(nodes(form, true).get(1), "Petrov");  // a text field filled after the city
        until(() -> shows(activity, "amountFrom"));
        type(activity, "amountFrom/editText", "100");
        List<SemanticsNode> fields = nodes(form, true);
        typeInto(fields.get(fields.size() - 1), "Gift");
        until(() -> AppDriver.view(activity, "buttonContinue").isEnabled());
        tap(activity, "buttonContinue");
        until(() -> shows(activity, "buttonConfirm"));
        CashRemittanceTest.confirmWithPin(activity, () -> !"25000.00".equals(backend.balance("alice", "11")));
        assertEquals("24898.00", backend.balance("alice", "11"));
        tap(activity, "buttonClose");  // the success screen's Close leaves the form for the transfer list
        assertFalse(shows(activity, "composeViewAfterAccountPicker"));
    }
}
