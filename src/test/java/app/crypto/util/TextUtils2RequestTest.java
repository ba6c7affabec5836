package app.crypto.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.model.result.ActivationResult;
import app.options.OptionGroup;

public class TextUtils2RequestTest {

    @Test
    public void fillsACopyOfTheTemplateAndLeavesTheTemplate() {
        OptionGroup group = new OptionGroup();
        group.getPrimary().setUrl("https://h/{id}");
        group.getPrimary().setAltText("a={id}&b={id}");

        ActivationResult request = group.getResult();
        TextUtils2.applyReplacement(request, "{id}", "x y");

        assertEquals("https://h/x+y", request.getUrl());
        assertEquals("a=x+y&b=x+y", request.getBody());
        assertFalse(TextUtils2.hasToken(request, "{id}"));
        assertTrue(TextUtils2.hasToken(group.getPrimary(), "{id}"));
    }
}
