package com.ralriren.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import com.mx.in.R;
import com.ralriren.BR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A folder row: the binding finds its views in the layout and shows the dir set on it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FolderListItemBindingTest {

    @Test
    public void dirSetThroughTheVariableShowsInTheLabelOnceBindingsRun() {
        View root = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.folder_list_item, null, false);
        FolderListItemBinding binding = new FolderListItemBindingImpl(null, root);
        assertSame(root, binding.getRoot());

        assertTrue(binding.setVariable(BR.dir, "/sdcard/Music"));
        binding.executePendingBindings();

        assertEquals("/sdcard/Music", binding.label.getText().toString());
        assertEquals("/sdcard/Music", binding.getDir());
    }
}
