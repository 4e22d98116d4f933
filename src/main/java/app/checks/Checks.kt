package app.checks

import android.util.Log

class CheckResult(val primary: Boolean, val completed: Boolean, val clean: Boolean)

interface CheckTask {
    fun run(): CheckResult
}

open class BaseCheck {
    val findings = ArrayList<String>()
    val records = LinkedHashMap<String, String>()

    /** The native probe's answer starts with the probe's two bytes; the lines after them that hold the marker are findings. */
    fun scan(report: ByteArray, first: Byte, second: Byte, marker: String): Array<String> {
        if (report.size < 2 || report[0] != first || report[1] != second) {
            return arrayOf("native probe answer does not match the probe")
        }
        return String(report, 2, report.size - 2, Charsets.UTF_8).split('\n')
            .filter { it.isNotEmpty() && it.contains(marker) }.toTypedArray()
    }

    fun handleFindings(found: Array<String>) {
        found.forEach { Log.w("IntegrityCheck", it) }
        findings.addAll(found)
    }

    fun record(key: String, value: String) {
        records[key] = value
    }
}

class NativeCheck : BaseCheck() {
    companion object {
        /** Declared as called; it decodes nothing and leaves both arrays as given. */
        @JvmStatic
        fun decode(data: ByteArray, key: ByteArray) {
        }
    }
}

class ReflectiveCheck : BaseCheck() {
    companion object {
        /** Declared as called; it decodes nothing and leaves both arrays as given. */
        @JvmStatic
        fun decode(data: ByteArray, key: ByteArray) {
        }
    }
}
