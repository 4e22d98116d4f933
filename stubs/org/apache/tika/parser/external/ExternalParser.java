// Stand-in for Tika's ExternalParser, whose static readMetadata (reading a tool's output into metadata) no
// served tika-core has: it keeps the parser's metadata patterns and does that reading.
package org.apache.tika.parser.external;

import org.apache.tika.metadata.Metadata;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExternalParser {
    private final Map<Pattern, String> metadataPatterns;

    public ExternalParser(Map<Pattern, String> metadataPatterns) {
        this.metadataPatterns = metadataPatterns;
    }

    /** Reads the tool's output on a thread of its own. */
    public Thread extractMetadata(InputStream output, Metadata metadata) {
        Thread thread = new Thread(new app.camera.DispatchTask(this, output, metadata, 24));
        thread.start();
        return thread;
    }

    /** Each line that a pattern finds gives its first group, or the whole match, under the pattern's name. */
    public static void readMetadata(ExternalParser parser, InputStream output, Metadata metadata) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(output, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                for (Map.Entry<Pattern, String> entry : parser.metadataPatterns.entrySet()) {
                    Matcher matcher = entry.getKey().matcher(line);
                    if (matcher.find()) {
                        metadata.add(entry.getValue(), matcher.groupCount() > 0 ? matcher.group(1) : matcher.group());
                    }
                }
            }
        } catch (IOException ignored) {
            // the tool's output ended early; what was read stays
        }
    }
}
