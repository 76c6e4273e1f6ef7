package com.dalretra.breastfeedinglite;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void withoutANameMainActivityOpensRegisterActivity() {
        assertEquals(RegisterActivity.class.getName(),
                next(start(MainActivity.class)).getComponent().getClassName());
    }
}
