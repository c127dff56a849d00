/*
 * A TextView that copies its whole current text to the clipboard as plain text on a long press and
 * confirms with a toast. Every constructor installs the same listener.
 */
package com.solnerel.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 长按把文字复制到剪贴板的 TextView。
 */
public class MyCopyTextView extends TextView
{
	public MyCopyTextView(Context context)
	{
		super(context);
		init();
	}

	public MyCopyTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public MyCopyTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		setOnLongClickListener(new View.OnLongClickListener()
		{
			public boolean onLongClick(View v)
			{
				ClipboardManager cm = (ClipboardManager) getContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cm.setPrimaryClip(ClipData.newPlainText("text", getText()));
				Toast.makeText(getContext(), "已复制", Toast.LENGTH_SHORT).show();
				// Returning true consumes the long press, so no further long-click handling runs,
				// such as a context menu.
				return true;
			}
		});
	}
}
