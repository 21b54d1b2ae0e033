/*
 * Writes a SiemSupportDTO holding a SiemFormatDTO through Java object streams and reads it back.
 * The nested format must survive with its message. Writing throws NotSerializableException if a
 * non-transient field is not serializable.
 */
package com.welrizo.esg.common.setting.report.dto;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class SiemSupportDTOTest {

	@Test
	public void serializesWithItsFormats() throws Exception {
		SiemSupportDTO dto = new SiemSupportDTO();
		dto.setActual(new SiemFormatDTO("conn", "msg", "pol", "del", "hyb", "aud"));
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(dto);
		out.close();

		SiemSupportDTO copy = (SiemSupportDTO) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("msg", copy.getActual().getMessage());
	}
}
