package app.dto5

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * Thrown by the hand-written serializers (here and in app.model.serializable) when the decoder
 * reports an element index their descriptor doesn't have.
 */
class UnknownFieldException(index: Int) : SerializationException("An unknown field for index $index")

/*
 * The primitive and list serializers under the names the hand-written serializers use.
 */
val StringSerializer: KSerializer<String> = String.serializer()

val BooleanSerializer: KSerializer<Boolean> = Boolean.serializer()

val IntSerializer: KSerializer<Int> = Int.serializer()

fun <E> ArrayListSerializer(element: KSerializer<E>): KSerializer<List<E>> = ListSerializer(element)

/**
 * The class descriptor of the hand-written serializers: [addElement] registers each element's name
 * and whether it may be left out, in index order; an element's own descriptor comes from the
 * serializer's childSerializers() at the same index.
 */
@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
class PluginGeneratedSerialDescriptor(
    override val serialName: String,
    private val generatedSerializer: GeneratedSerializer<*>,
    override val elementsCount: Int
) : SerialDescriptor {

    private val names = ArrayList<String>(elementsCount)
    private val optional = ArrayList<Boolean>(elementsCount)
    private val childDescriptors by lazy { generatedSerializer.childSerializers().map { it.descriptor } }

    override val kind: SerialKind get() = StructureKind.CLASS

    fun addElement(name: String, isOptional: Boolean = false) {
        names += name
        optional += isOptional
    }

    override fun getElementName(index: Int): String = names[index]

    override fun getElementIndex(name: String): Int =
        names.indexOf(name).takeIf { it >= 0 } ?: CompositeDecoder.UNKNOWN_NAME

    override fun getElementAnnotations(index: Int): List<Annotation> = emptyList()

    override fun getElementDescriptor(index: Int): SerialDescriptor = childDescriptors[index]

    override fun isElementOptional(index: Int): Boolean = optional[index]

    override fun toString(): String = names.joinToString(", ", "$serialName(", ")")
}
