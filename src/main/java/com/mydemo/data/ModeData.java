/*
 * Holds the scene modes as a list of (index, image, name) and moves it to and from the panel's
 * byte layout. refreshModeInfo fills the list from a reply and getModeInfo writes the same layout
 * back, so a parse followed by a write gives the same bytes. The mode-keyed getters map a mode
 * index to its list position first. addMode appends locally and sends nothing.
 */
package com.mydemo.data;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import com.touchhome.net.SmartSocket;

/**
 * 情景模式。模式列表: 个数, 每个模式(编号, 图片序号, 名称), 字符串格式见 SmartSocket。
 * mode 参数是模式编号, position 是列表位置。
 */
public class ModeData {
	private static class Mode {
		int index, image;
		String name;
	}

	private ArrayList<Mode> mModes = new ArrayList<Mode>();

	public int size() { return mModes.size(); }
	public int getModeIndex(int position) { return mModes.get(position).index; }

	// 模式编号在列表中的位置, 没有则 0
	public int getModeListIndex(int mode) {
		// Linear search. An unknown mode falls back to position 0, so the getters below then
		// return the first mode's image or name.
		for (int i = 0; i < mModes.size(); i++)
			if (mModes.get(i).index == mode)
				return i;
		return 0;
	}

	public int getModeImagesIndex(int mode) { return mModes.get(getModeListIndex(mode)).image; }
	public String getModeName(int mode) { return mModes.get(getModeListIndex(mode)).name; }

	public void addMode(String name, int image) {
		Mode m = new Mode();
		// The new index is one more than the largest existing one. For example, existing indexes 0
		// and 3 give 4. An empty list gives 0.
		for (Mode x : mModes)
			m.index = Math.max(m.index, x.index + 1);
		m.name = name;
		m.image = image;
		mModes.add(m);
	}

	public void refreshModeInfo(byte[] data) {
		// The list is cleared before the null check, so null data leaves no modes.
		mModes.clear();
		if (data == null)
			return;
		ByteBuffer b = ByteBuffer.wrap(data);
		// The count byte is read unsigned, which gives 0 to 255 modes. Data that ends early makes
		// ByteBuffer throw BufferUnderflowException and keeps the modes read so far.
		for (int n = b.get() & 0xFF; n > 0; n--) {
			Mode m = new Mode();
			m.index = b.get() & 0xFF;
			m.image = b.get() & 0xFF;
			m.name = SmartSocket.getStr(b);
			mModes.add(m);
		}
	}

	public byte[] getModeInfo() {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		o.write(mModes.size());
		for (Mode m : mModes) {
			o.write(m.index);
			o.write(m.image);
			// putStr cuts a name to its first 255 UTF-8 bytes, so a longer name does not read back
			// whole.
			SmartSocket.putStr(o, m.name);
		}
		return o.toByteArray();
	}
}
