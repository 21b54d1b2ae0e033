package com.welrizo.esg.utils;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * This class presents a net address which consists of an ip address and a subnet mask.
 * each part of an ip address should be between 0-255 and be aligned to the block size the mask leaves for it.
 * for example, 192.168.0.0/21 covers 192.168.0-7.0-255
 * mask must be between 1-32. The default mask is 32, and the net address indicates a single host address.
 */
public class NetAddress implements Serializable {
    private static final long serialVersionUID = -8556410401656449787L;
    
	static final int INADDRSZ = 4;
	/**
	 * MASK_UNIT[m] is the block size of an octet that holds m mask bits: m=0 gives 256 (any value)
	 * and m=8 gives 1.
	 */
	static final int[] MASK_UNIT = new int[]{256, 128, 64, 32, 16, 8, 4, 2, 1};
	
	private String IP;
	private int mask;

	/**
	 * The byte form is not serialized. include() rebuilds it from IP when it is missing.
	 */
	transient byte[] addr;

	public NetAddress(String IP) {
		this(IP, 32);
	}
	
	public NetAddress(String IP, int mask) {
		this.IP = IP;
		this.mask = mask;
		// The mask is checked before the IP is parsed. A null IP throws NullPointerException in
		// the parser.
		if (mask < 1 || mask > 32) {
			throw new IllegalArgumentException("invalid mask");
		}
		
		
		addr = textToNumericFormat(IP);
		
		if (addr == null) {
			throw new IllegalArgumentException("invalid IP: " + IP);
		}
		//逐个判断字节是否满足子网的要求：
		for (int i = 0; i < INADDRSZ; i++) {
			int m = mask-i*8;//8*3 256->32 8*2 256->64 8*1 256->128 8*0 256 e.g. mask 26 ip 13.0.67.0
			if (m > 8) {
				m = 8;
			} else if (m < 0) {
				m = 0;
			}
			
			if ((addr[i]&0xff)%MASK_UNIT[m] != 0) {
				throw new IllegalArgumentException("invalid netaddress");
			}
		}
	}
	
	public String getAddress() {
		return IP;
	}
	
	public int getMask() {
		return mask;
	}
	
	@Override
	public String toString() {
		return IP+"/"+mask;
	}
	
	public boolean include(String IP) {
		byte[] addr = NetAddress.textToNumericFormat(IP);
		if (addr == null) {
			return false;
		}
		return include(addr);
	}
	
	/**
	 * The array must hold at least four bytes. Each octet must fall within this network's block.
	 */
	public boolean include(byte[] addr) {
		if (this.addr == null) {
			this.addr = NetAddress.textToNumericFormat(IP);
		}
		
		for (int i = 0; i < INADDRSZ; i++) {
			int m = mask - i * 8 ;
			if (m >= 8) {
				m = 8;
			} else if (m < 0) {
				m = 0;
			}

			int v1 = (this.addr[i]) & 0xff;
			int v2 = (addr[i]) & 0xff;
			
			if (v2 < v1 || v2 >= v1 + MASK_UNIT[m]) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Convert IPv4 address from textual presentation.
	 *
	 * @param src a String representing an IPv4 address in standard format
	 * @return a byte array representing the IPv4 numeric address
	 */
	public static byte [] textToNumericFormat(String src) {//实现字符串->数字形式的转换功能
		// Accepts exactly four dot-separated decimal octets from 0 to 255. Empty input, letters,
		// leading, doubled or trailing dots, and a fifth octet all give null. "010" reads as 10.
		if (src.length() == 0) {
			return null;
		}
		
		byte[] dst = new byte[INADDRSZ];

		char[] srcb = src.toCharArray();
		boolean saw_digit = false;
		int octets = 0;
		int i;
		int cur = 0;
		char ch;

		for (i = 0; i < srcb.length;) {
			ch = srcb[i++];
			if (Character.isDigit(ch)) {
				// Checked after every digit, so "256" or "1000" is rejected as soon as the octet
				// passes 255.
				int sum = ((dst[cur] & 0xff) * 10 + ((Character.digit(ch, 10)&0xff)));
				if (sum > 255) {
					return (null);
				}
				dst[cur] = (byte)(sum&0xff);
				if (!saw_digit) {
					if (++octets > INADDRSZ) {
						return (null);
					}
					saw_digit = true;
				}
			} else if (ch == '.' && saw_digit) {
				if (octets == INADDRSZ) {
					return (null);
				}
				cur++;
				dst[cur] = 0;
				saw_digit = false;
			} else {
				return (null);
			}
		}

		if (octets < INADDRSZ) {
			return (null);
		}
		return (dst);
	}
	
	public static void main(String[] args) {
		if (args.length != 2) {
			System.out.println("Usage: java com.welrizo.esg.utils.NetAddress address(/mask) address2");
			return ;
		}
		
		StringTokenizer st = new StringTokenizer(args[0], "/");
		String IP = st.nextToken();
		int mask = 32;
		if (st.hasMoreTokens()) {
			mask = Integer.parseInt(st.nextToken());
		}
		
		NetAddress na = new NetAddress(IP, mask);
		System.out.println("address: "+na+" include "+args[1]+" "+na.include(args[1]));
	}

}
