package com.squareup.moshi.v

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import okio.Buffer
import org.junit.Assert.*
import org.junit.Test

/** The two wrappers around Moshi's own int adapter, which itself rejects null. */
class AdaptersTest {
    private val ints = Moshi.Builder().build().adapter(Int::class.java)

    @Test
    fun nonNullPassesValuesBothWays() {
        assertEquals(7 to "7", a(ints).run { fromJson("7") to toJson(7) })
    }

    @Test
    fun nullSafeMapsNullBothWays() {
        val adapter = b(ints)
        assertEquals(7 to "7", adapter.run { fromJson("7") to toJson(7) })
        val reader = JsonReader.of(Buffer().writeUtf8("[null,2]")).apply { beginArray() }
        assertNull(adapter.fromJson(reader))
        assertEquals(2, adapter.fromJson(reader))
        assertEquals("null", adapter.toJson(null))
    }

    @Test
    fun nonNullRejectsNullWithThePath() {
        val reader = JsonReader.of(Buffer().writeUtf8("""{"n":null}""")).apply { beginObject(); nextName() }
        val read = assertThrows(JsonDataException::class.java) { a(ints).fromJson(reader) }
        assertEquals("Unexpected null at $.n", read.message)
        val writer = JsonWriter.of(Buffer()).apply { beginArray() }
        val written = assertThrows(JsonDataException::class.java) { a(ints).toJson(writer, null) }
        assertEquals("Unexpected null at $[0]", written.message)
    }
}
