/*
 * Serializes MultipartFormData into a multipart/form-data body. Each item gets a delimiter line, a
 * Content-Disposition header with its name and an optional filename, a blank line, its bytes and a
 * CRLF, and a closing delimiter ends the body. The boundary is fixed per instance, so the header
 * from getContextType matches only a body made by convert on the same instance.
 */
package com.u17173.http;

import com.u17173.easy.common.EasyString;
import com.u17173.http.model.MultipartFormData;
import com.u17173.http.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MultipartFormDataConverter {
    /**
     * A random UUID with its dashes removed, giving 32 hex characters that stay fixed for the life
     * of this converter.
     */
    private final String boundary = UUID.randomUUID().toString().replace("-", "");

    public String getContextType() {
        return Headers.CONTENT_TYPE_MULTIPART_FORM_DATA + ";boundary=" + boundary;
    }

    public byte[] convert(MultipartFormData data) throws IOException {
        // fieldCheck runs before anything is written, so a failing check stops the conversion
        // before any bytes exist.
        data.fieldCheck();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for (MultipartFormData.Item item : data.items) {
            stream.write(("--" + boundary + "\r\n").getBytes(StandardCharsets.UTF_8));
            if (EasyString.isEmpty(item.filename)) {
                stream.write(("Content-Disposition: form-data; name=\"" + item.name + "\"\r\n").getBytes(StandardCharsets.UTF_8));
            } else {
                stream.write(("Content-Disposition: form-data; name=\"" + item.name + "\"; filename=\"" + item.filename + "\"\r\n").getBytes(StandardCharsets.UTF_8));
            }
            stream.write("\r\n".getBytes(StandardCharsets.UTF_8));
            // Inline content takes priority over the file; a file is read fully into memory before
            // it is written.
            if (item.content != null) {
                stream.write(item.content);
            } else {
                stream.write(FileUtil.read(item.file));
            }
            stream.write("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        stream.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        stream.close();
        return stream.toByteArray();
    }
}
