/*
 * Reads an MPEG audio file. It skips an ID3v2 tag, scans for the first frame sync and decodes that
 * frame's header into version, layer, bit rate, sample rate and frame size. It then reads the four
 * bytes after the side info as a tag. For an "Xing" or "VBRI" tag, computeDuration walks frame to
 * frame up to sizeLimit, counts them and multiplies by the samples per frame. Otherwise it divides
 * the bits after the tag by the first frame's bit rate. Both results are in milliseconds.
 */
package com.prinedor.player.audioinfo;

import java.io.IOException;

public class Mp3Info extends AudioInfo {

	/**
	 * MPEG Version，从文件头信息获取MPEG版本号
	 */
	private float version;
	/**
	 * 音层，从文件头信息获取
	 */
	private int layer;
	/**
	 * 位率
	 */
	private int bitRate;
	/**
	 * Sample Rate，从文件头信息获取
	 */
	private int sampleRate;
	/**
	 * Padding bit，从文件头信息获取
	 */
	private int paddingBit;
	/**
	 * 声道，从文件头信息获取
	 */
	private int channel;
	/**
	 * Frame Size，通过version，layer，sample rate和bitrate一起计算而来，
	 * 该参数用以遍历所有帧
	 */
	private int frameSize;
	/**
	 * 帧类型（如Xing、VBRI），从第一帧数据中读取
	 */
	private String type;
	/**
	 * Sample Count,每帧采样数
	 */
	private int sampleCount;
	/**
	 * Slide info值，通过version和channel一起计算而来
	 */
	private int slideInfo;
	/**
	 * Frame Count，帧数
	 */
	private long frameCount;
	/**
	 * ID3V2标签长度
	 */
	private long tagLength;
	/**
	 * 当前frame开始的位置
	 */
	private long frameStartPosition;

	public Mp3Info(String path, long sizeLimit) {
		super(path, sizeLimit);
	}

	/**
	 * 计算frame的数量
	 */
	private void calculateFrameCount() {
		try {
			// The walk starts from the last frame reached and adds to frameCount, so a second call
			// carries on from where the first stopped. Each step re-reads the bit rate and padding
			// from the next header, because frames in a variable-rate file differ in size. It
			// stops at the first position without a sync or when the next 4-byte header would pass
			// sizeLimit.
			while (frameStartPosition + frameSize + 4 <= sizeLimit) {
				long nextPosition = frameStartPosition + frameSize;
				byte[] buffer = new byte[4];
				file.seek(nextPosition);
				file.read(buffer);
				if ((buffer[0] & 0xff) == 0xff
						&& (buffer[1] & 0xff & 0xe0) == 0xe0) {
					frameCount++;
					bitRate = getBitRate(version, layer, buffer[2]);
					int paddingBit = (buffer[2] >>> 1) & 0x01;
					frameSize = getFrameSize(version, layer, sampleRate,
						bitRate, paddingBit);
					frameStartPosition = nextPosition;
				} else {
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println("frameCount=" + frameCount);
	}

	private void calculateTagHeaderSize() throws IOException {
		/*
		 * ID3V2标签头：[3] "ID3" [2] 版本 [1] 标志 [4] 标签大小
		 * 标签大小每字节只用低7位，不包括10字节的头部
		 */
		byte[] buffer = new byte[10];

		file.read(buffer);
		String id = new String(buffer, 0, 3);
		tagLength = 0;
		if ("ID3".equals(id)) {
			// The tag size is stored as four 7-bit groups. For example, bytes 00 00 02 01 give
			// 2*128 + 1 = 257, plus the 10-byte header, for 267. Without "ID3" the first frame is
			// searched for from offset 0.
			tagLength += ((buffer[6] & 0x7f) * 0x200000)
				+ ((buffer[7] & 0x7f) * 0x4000) + ((buffer[8] & 0x7f) * 0x80)
				+ (buffer[9] & 0x7f) + 10;
		}
	}

	/**
	 * 找到mp3第一个帧的开始位置
	 */
	private long findSync() throws IOException {
		long currentOffset = tagLength;
		while (currentOffset < sizeLimit) {
			byte[] buffer = new byte[4];

			file.seek(currentOffset);
			file.read(buffer);
			// A sync is 0xFF followed by a byte whose top three bits are set. A bit-rate nibble of
			// 1111 is rejected. The search moves one byte at a time and returns -1 if nothing is
			// found before sizeLimit.
			if ((buffer[0] & 0xff) == 0xff
				&& (buffer[1] & 0xff & 0xe0) == 0xe0
				&& (buffer[2] & 0xff & 0xf0) != 0xf0) {
				return currentOffset;
			}
			currentOffset += 1;
		}
		return -1;
	}

	/**
	 * 计算BitRate
	 */
	private int getBitRate(float version, int layer, byte c) {

		int[][][] bitrates = new int[16][][];
		bitrates[0] = new int[][] { { -2, -2, -2 }, { -2, -2 } };
		bitrates[1] = new int[][] { { 32, 32, 32 }, { 32, 8 } };
		bitrates[2] = new int[][] { { 64, 48, 40 }, { 48, 16 } };
		bitrates[3] = new int[][] { { 96, 56, 48 }, { 56, 24 } };
		bitrates[4] = new int[][] { { 128, 64, 56 }, { 64, 32 } };
		bitrates[5] = new int[][] { { 160, 80, 64 }, { 80, 40 } };
		bitrates[6] = new int[][] { { 192, 96, 80 }, { 96, 48 } };
		bitrates[7] = new int[][] { { 224, 112, 96 }, { 112, 56 } };
		bitrates[8] = new int[][] { { 256, 128, 112 }, { 128, 64 } };
		bitrates[9] = new int[][] { { 288, 160, 128 }, { 144, 80 } };
		bitrates[10] = new int[][] { { 320, 192, 160 }, { 160, 96 } };
		bitrates[11] = new int[][] { { 352, 224, 192 }, { 176, 112 } };
		bitrates[12] = new int[][] { { 384, 256, 224 }, { 192, 128 } };
		bitrates[13] = new int[][] { { 416, 320, 256 }, { 224, 144 } };
		bitrates[14] = new int[][] { { 448, 384, 320 }, { 256, 160 } };
		bitrates[15] = new int[][] { { -1, -1, -1 }, { -1, -1 } };
		int versionIndex, layerIndex;
		// MPEG2 and 2.5 share one column set: layer 1 uses the first column, and layers 2 and 3
		// share the second. Any other version, including -1 or 0, gives -1.
		if (version == 2.0f || version == 2.5f) {
			versionIndex = 1;
			layerIndex = (layer == 2 || layer == 3) ? 1 : 0;
		} else if (version == 1.0f) {
			versionIndex = 0;
			layerIndex = layer - 1;
		} else {
			return -1; // 获取不到正确的信息
		}
		// The bit-rate index is the high nibble of the third header byte. For example, 0x90 gives
		// index 9, which is 128 for MPEG1 layer 3. Index 0 gives -2 and index 15 gives -1.
		int index = (c >>> 4) & 0x0f;

		return bitrates[index][versionIndex][layerIndex];
	}

	/**
	 * 获取帧大小
	 */
	private int getFrameSize(float version, int layer, int sampleRate,
		int bitrate, int padding) {
		int frameRate[][] = new int[][] { { 12, 144, 144 }, { 12, 144, 72 } };
		int index = layer - 1;
		int slotCount[] = frameRate[version == 2.0f || version == 2.5f ? 1 : 0];
		// For MPEG1 layer 3 at 128 kbps and 44100 Hz, 144*128000/44100 is about 417.96, plus
		// padding 0, truncated to 417. Layer 1 counts 4-byte slots, hence the factor of 4.
		int frameSize = (int) (((float) slotCount[index] * bitrate * 1e3f / sampleRate + padding) * (layer == 1 ? 4
			: 1));
		return frameSize;
	}

	private int getSampleCount(float version, int layer) {
		int[][] sampleRate = new int[][] { { 384, 384, 384 },
			{ 1152, 1152, 1152 }, { 1152, 576, 576 } };

		// Rows are by layer and columns by version. For example, layer 3 of MPEG2 gives 576
		// samples per frame.
		if (version == 1.0f) {
			return sampleRate[layer - 1][0];
		} else if (version == 2.0f) {
			return sampleRate[layer - 1][1];
		} else if (version == 2.5f) {
			return sampleRate[layer - 1][2];
		} else {

			return -1;
		}
	}

	/**
	 * 获取sample rate
	 */
	private int getSampleRate(byte b, float version) {
		int[][] sampleRate = new int[][] { { 44100, 22050, 11025 },
			{ 48000, 24000, 12000 }, { 32000, 16000, 8000 },
			{ -1, -1, -1 } };

		// Bits 2-3 of the third header byte pick the row. Index 3 gives -1 for every version.
		int samplingIndex = (b >>> 2) & 0x03;
		if (version == 1.0f) {
			return sampleRate[samplingIndex][0];
		} else if (version == 2.0f) {
			return sampleRate[samplingIndex][1];
		} else if (version == 2.5f) {
			return sampleRate[samplingIndex][2];
		} else {
			return -1;
		}
	}

	private int getSlideInfo(int channel, float version) {
		int[][] slideInfo = new int[][] { { 32, 17 }, { 17, 9 } };

		// Channel mode 3 uses the smaller side-info sizes (17 or 9); modes 0 to 2 use 32 or 17.
		// The size depends on whether the version is MPEG1.
		if (channel == 0 || channel == 1 || channel == 2) {
			if (version == 1.0f) {
				return slideInfo[0][0];
			} else if (version == 2.0f || version == 2.5f) {
				return slideInfo[0][1];
			} else {
				return -1;
			}
		} else if (channel == 3) {
			if (version == 1.0f) {
				return slideInfo[1][0];
			} else if (version == 2.0f || version == 2.5f) {
				return slideInfo[1][1];
			} else {
				return -1;
			}
		} else {
			return 0;
		}
	}

	@Override
	protected float computeDuration() {
		// No frame found, or a file that could not be read while it was built (type unset).
		if (frameStartPosition < 0 || type == null)
			return -1;
		// Case is ignored because parseFrame stores the raw four bytes read.
		if ("xing".equals(type.toLowerCase())
			|| "vbri".equals(type.toLowerCase())) {
			calculateFrameCount();
			System.out.println("frameCount=" + frameCount);
			// The result is in milliseconds. For example, 1000 frames * 1152 samples / 44.1 gives
			// about 26122.
			return (int) (((float) frameCount * sampleCount) / (sampleRate / 1e3f));
		} else {
			// Bits divided by kilobits per second give milliseconds. For example, 4,000,000 bytes
			// after the tag at 128 gives 250000. Only the first frame's bit rate is used.
			return (int) (((sizeLimit - tagLength) * 8L) / bitRate);
		}
	}

	/**
	 * Unlike computeDuration, it uses the given length and the frameCount counted so far, without
	 * walking any frames.
	 */
	public float getTotalDuration(long fileLength) {
		if ("xing".equalsIgnoreCase(type) || "vbri".equalsIgnoreCase(type)) {
			System.out.println("frameCount=" + frameCount);
			return (int) (((float) frameCount * sampleCount) / (sampleRate / 1e3f));
		} else {
			return (int) (((fileLength - tagLength) * 8L) / bitRate);
		}
	}

	/**
	 * 解析音频
	 */
	@Override
	public void parseAudio() throws IOException {
		parseFrame();
	}

	/**
	 * 解析帧
	 */
	public void parseFrame() throws IOException {
		calculateTagHeaderSize();
		// If no sync is found, the method returns early with all header fields at 0 and
		// frameStartPosition at -1.
		frameStartPosition = findSync();
		if (frameStartPosition < 0)
			return;
		byte[] buffer = new byte[4];
		file.seek(frameStartPosition);
		file.read(buffer);
		version = getMPEGVersion(buffer[1]);
		layer = getLayer(buffer[1]);
		bitRate = getBitRate(version, layer, buffer[2]);
		sampleRate = getSampleRate(buffer[2], version);
		paddingBit = (buffer[2] >>> 1) & 0x01;
		// Channel mode is the top two bits of the fourth header byte.
		channel = ((buffer[3] & 0xff) >>> 6);
		slideInfo = getSlideInfo(channel, version);
		sampleCount = getSampleCount(version, layer);
		frameSize = getFrameSize(version, layer, sampleRate, bitRate, paddingBit);

		// The 4-byte header has just been read, so skipping the side info leaves the pointer where
		// an Xing or VBRI tag is expected. For example, that is frame start + 36 for stereo MPEG1.
		file.skipBytes(slideInfo);
		byte[] frameHeader = new byte[4];
		file.read(frameHeader);
		type = new String(frameHeader);
		frameCount++;
		if (type.equals("Xing")) {
		}
	}

	private int getLayer(byte b) {
		// Bits 1-2 of the second header byte map 01 to 3, 10 to 2, 11 to 1 and 00 to -1.
		int layerType = (b >>> 1) & 0x03;
		switch (layerType) {
		case 0:
			layerType = -1;
			break;
		case 1:
			layerType = 3;
			break;
		case 2:
			layerType = 2;
			break;
		case 3:
			layerType = 1;
			break;
		default:
			layerType = 0;
		}
		return layerType;
	}

	/**
	 * 获取MPEG版本
	 */
	private float getMPEGVersion(byte c) {
		float mpegVersion = 0.0f;
		// Bits 3-4 of the second header byte map 00 to 2.5, 01 to -1, 10 to 2 and 11 to 1.
		int versionType = (c >>> 3) & 0x03;
		switch (versionType) {
		case 0:
			mpegVersion = 2.5f;
			break;
		case 1:
			mpegVersion = -1.0f;
			break;
		case 2:
			mpegVersion = 2.0f;
			break;
		case 3:
			mpegVersion = 1.0f;
			break;
		}
		return mpegVersion;
	}
}
