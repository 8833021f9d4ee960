// Stand-in name for kotlin.sequences.GeneratorSequence (generateSequence(seedFunction, nextFunction)).
package unnamed

class GeneratedSequence(seed: () -> Any?, next: (Any) -> Any?, kind: Byte) : Sequence<Any> by generateSequence(seed, next)
