/*
 * Runs the usage examples for the Segment API as ScalaTest specs. Each describe block groups the
 * examples for one Segment operation, and each it block evaluates one expression. The value is
 * rendered the way the Scala REPL prints it and compared as text with the expected output. The
 * same expression is then passed twice to a helper that only checks its type at compile time.
 * Values and mutable buffers declared inside a describe body are built once, when tests are
 * registered, and are then read by every it block in that group, so some blocks depend on running
 * in their declared order.
 */
package fs2

import org.scalatest._

class SegmentDoctest extends FunSpec with Matchers {
  /**
   * Both parameters are by-name and the body never uses them, so neither expression is evaluated
   * here. Scala fixes A from the first parameter list, so the call only compiles if the second
   * expression conforms to the first one's type. That is the whole check, and it adds no extra
   * side effects, which the buffer-based groups below depend on.
   */
  def sbtDoctestTypeEquals[A](a1: => A)(a2: => A): Unit = {
      
  }
  /**
   * Turns any value into the text the REPL would show, so expected strings can be written exactly
   * as an interactive session prints them.
   */
  def sbtDoctestReplString(any: Any): String = {
    // replStringOf caps rendered collections at 1000 elements and ends its output with a newline,
    // which init removes; an expected string for a larger collection would see truncated output.
    val s = scala.runtime.ScalaRunTime.replStringOf(any, 1000).init
    // replStringOf puts a newline in front when the rendering spans several lines; dropping it
    // lets expected strings start with the value itself.
    if (s.headOption == Some('\n')) s.tail else s
  }
  // Concatenation keeps the left segment's elements first, then the right's, giving 1 to 6 in
  // order.
  describe("Segment.scala:50: ++") {
    it("example at line 54: (Segment(1,2,3) ++ Segment(4,5,6)).force.toVector") {
      sbtDoctestReplString((Segment(1,2,3) ++ Segment(4,5,6)).force.toVector)should equal ("""Vector(1, 2, 3, 4, 5, 6)""")
      sbtDoctestTypeEquals((Segment(1,2,3) ++ Segment(4,5,6)).force.toVector)((Segment(1,2,3) ++ Segment(4,5,6)).force.toVector)
    }
  }
  // collect keeps only the elements the partial function matches: Some(1) and Some(2) give 1 and
  // 2, and None is dropped because no case matches it.
  describe("Segment.scala:86: collect") {
    it("example at line 90: Segment(Some(1), None, Some(2)).collect { case Some(i) => i  ...") {
      sbtDoctestReplString(Segment(Some(1), None, Some(2)).collect { case Some(i) => i }.force.toVector)should equal ("""Vector(1, 2)""")
      sbtDoctestTypeEquals(Segment(Some(1), None, Some(2)).collect { case Some(i) => i }.force.toVector)(Segment(Some(1), None, Some(2)).collect { case Some(i) => i }.force.toVector)
    }
  }
  // cons puts one element in front, so 0 comes before 1, 2, 3.
  describe("Segment.scala:127: cons") {
    it("example at line 131: Segment(1, 2, 3).cons(0).force.toVector") {
      sbtDoctestReplString(Segment(1, 2, 3).cons(0).force.toVector)should equal ("""Vector(0, 1, 2, 3)""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).cons(0).force.toVector)(Segment(1, 2, 3).cons(0).force.toVector)
    }
  }
  // drain stops the output but keeps the result. Taking 3 from the endless segment starting at 0
  // uses up 0, 1 and 2, and the Right result holds the rest, which begins at 3. Taking 5 of that
  // yields 3 through 7.
  describe("Segment.scala:138: drain") {
    it("example at line 142: Segment.from(0).take(3).drain.force.run.toOption.get.take(5) ...") {
      sbtDoctestReplString(Segment.from(0).take(3).drain.force.run.toOption.get.take(5).force.toVector)should equal ("""Vector(3, 4, 5, 6, 7)""")
      sbtDoctestTypeEquals(Segment.from(0).take(3).drain.force.run.toOption.get.take(5).force.toVector)(Segment.from(0).take(3).drain.force.run.toOption.get.take(5).force.toVector)
    }
  }
  // Only the even values 2 and 4 pass the predicate; order is kept.
  describe("Segment.scala:167: filter") {
    it("example at line 171: Segment(1,2,3,4,5).filter(_ % 2 == 0).force.toVector") {
      sbtDoctestReplString(Segment(1,2,3,4,5).filter(_ % 2 == 0).force.toVector)should equal ("""Vector(2, 4)""")
      sbtDoctestTypeEquals(Segment(1,2,3,4,5).filter(_ % 2 == 0).force.toVector)(Segment(1,2,3,4,5).filter(_ % 2 == 0).force.toVector)
    }
  }
  // Each element i is replaced by a segment of i copies of i: one 1, two 2s and three 3s,
  // concatenated in order.
  describe("Segment.scala:207: flatMap") {
    it("example at line 212: Segment(1, 2, 3).flatMap(i => Segment.seq(List.fill(i)(i))). ...") {
      sbtDoctestReplString(Segment(1, 2, 3).flatMap(i => Segment.seq(List.fill(i)(i))).force.toVector)should equal ("""Vector(1, 2, 2, 3, 3, 3)""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).flatMap(i => Segment.seq(List.fill(i)(i))).force.toVector)(Segment(1, 2, 3).flatMap(i => Segment.seq(List.fill(i)(i))).force.toVector)
    }
  }
  describe("Segment.scala:271: flatMapAccumulate") {
    // The state is a running length that resets on a newline string. Trace from 0: Hello emits
    // (0,Hello) and the state becomes 5; World emits (5,World) and it becomes 10; the newline
    // emits nothing and resets it to 0; From emits (0,From) and it becomes 4; Mars emits (4,Mars)
    // and it ends at 8. src is built once and forced again by each it below.
    val src = 
    Segment("Hello", "World", "\n", "From", "Mars").flatMapAccumulate(0) { (l,s) => 
      if (s == "\n") Segment.empty.asResult(0) else Segment((l,s)).asResult(l + s.length)
    }

    // The newline entry emits an empty segment, so only four pairs appear in the output.
    it("example at line 280: src.force.toVector") {
      sbtDoctestReplString(src.force.toVector)should equal ("""Vector((0,Hello), (5,World), (0,From), (4,Mars))""")
      sbtDoctestTypeEquals(src.force.toVector)(src.force.toVector)
    }
    // drain discards the pairs and run returns the final state 8 alongside the unit result, as
    // ((),8).
    it("example at line 282: src.drain.force.run") {
      sbtDoctestReplString(src.drain.force.run)should equal ("""((),8)""")
      sbtDoctestTypeEquals(src.drain.force.run)(src.drain.force.run)
    }
  }
  describe("Segment.scala:379: flatten") {
    it("example at line 383: Segment(Segment(1, 2), Segment(3, 4, 5)).flatten.force.toVec ...") {
      sbtDoctestReplString(Segment(Segment(1, 2), Segment(3, 4, 5)).flatten.force.toVector)should equal ("""Vector(1, 2, 3, 4, 5)""")
      sbtDoctestTypeEquals(Segment(Segment(1, 2), Segment(3, 4, 5)).flatten.force.toVector)(Segment(Segment(1, 2), Segment(3, 4, 5)).flatten.force.toVector)
    }
  }
  describe("Segment.scala:395: flattenChunks") {
    it("example at line 399: Segment(Chunk(1, 2), Chunk(3, 4, 5)).flattenChunks.force.toV ...") {
      sbtDoctestReplString(Segment(Chunk(1, 2), Chunk(3, 4, 5)).flattenChunks.force.toVector)should equal ("""Vector(1, 2, 3, 4, 5)""")
      sbtDoctestTypeEquals(Segment(Chunk(1, 2), Chunk(3, 4, 5)).flattenChunks.force.toVector)(Segment(Chunk(1, 2), Chunk(3, 4, 5)).flattenChunks.force.toVector)
    }
  }
  // The fold emits no elements and its result is 0+1+2+3+4+5 = 15, which run returns paired with
  // unit.
  describe("Segment.scala:408: fold") {
    it("example at line 412: Segment(1,2,3,4,5).fold(0)(_ + _).force.run") {
      sbtDoctestReplString(Segment(1,2,3,4,5).fold(0)(_ + _).force.run)should equal ("""((),15)""")
      sbtDoctestTypeEquals(Segment(1,2,3,4,5).fold(0)(_ + _).force.run)(Segment(1,2,3,4,5).fold(0)(_ + _).force.run)
    }
  }
  describe("Segment.scala:457: last") {
    // last holds back the final element as the result: after draining, run yields Some(3).
    it("example at line 462: Segment(1,2,3).last.drain.force.run") {
      sbtDoctestReplString(Segment(1,2,3).last.drain.force.run)should equal ("""((),Some(3))""")
      sbtDoctestTypeEquals(Segment(1,2,3).last.drain.force.run)(Segment(1,2,3).last.drain.force.run)
    }
    // Because 3 is held back as the result, the output contains only 1 and 2.
    it("example at line 464: Segment(1,2,3).last.force.toList") {
      sbtDoctestReplString(Segment(1,2,3).last.force.toList)should equal ("""List(1, 2)""")
      sbtDoctestTypeEquals(Segment(1,2,3).last.force.toList)(Segment(1,2,3).last.force.toList)
    }
  }
  // Each element is increased by one independently: 1, 2, 3 become 2, 3, 4.
  describe("Segment.scala:496: map") {
    it("example at line 500: Segment(1,2,3).map(_ + 1).force.toVector") {
      sbtDoctestReplString(Segment(1,2,3).map(_ + 1).force.toVector)should equal ("""Vector(2, 3, 4)""")
      sbtDoctestTypeEquals(Segment(1,2,3).map(_ + 1).force.toVector)(Segment(1,2,3).map(_ + 1).force.toVector)
    }
  }
  describe("Segment.scala:519: mapAccumulate") {
    // The function returns the new state first and the emitted value second. From 0: Hello emits
    // (0,Hello) and the state becomes 5; World emits (5,World) and it becomes 10.
    val src = 
      Segment("Hello", "World").mapAccumulate(0) { case (l,s) => (l + s.length, (l,s)) }

    it("example at line 527: src.force.toVector") {
      sbtDoctestReplString(src.force.toVector)should equal ("""Vector((0,Hello), (5,World))""")
      sbtDoctestTypeEquals(src.force.toVector)(src.force.toVector)
    }
    // The final state 10 is the total length of both strings, returned after draining as ((),10).
    it("example at line 529: src.drain.force.run") {
      sbtDoctestReplString(src.drain.force.run)should equal ("""((),10)""")
      sbtDoctestTypeEquals(src.drain.force.run)(src.drain.force.run)
    }
  }
  // List.range(0, o) excludes o, so 1 gives 0; 2 gives 0, 1; 3 gives 0, 1, 2. The chunks are
  // concatenated in order.
  describe("Segment.scala:555: mapConcat") {
    it("example at line 559: Segment(1,2,3).mapConcat(o => Chunk.seq(List.range(0, o))).f ...") {
      sbtDoctestReplString(Segment(1,2,3).mapConcat(o => Chunk.seq(List.range(0, o))).force.toVector)should equal ("""Vector(0, 0, 1, 0, 1, 2)""")
      sbtDoctestTypeEquals(Segment(1,2,3).mapConcat(o => Chunk.seq(List.range(0, o))).force.toVector)(Segment(1,2,3).mapConcat(o => Chunk.seq(List.range(0, o))).force.toVector)
    }
  }
  // withSize pairs the original result with the element count. mapResult keeps only the count, so
  // run prints 3 without the unit pair that appears in the withSize example further down.
  describe("Segment.scala:579: mapResult") {
    it("example at line 583: Segment('a', 'b', 'c').withSize.mapResult { case (_, size) = ...") {
      sbtDoctestReplString(Segment('a', 'b', 'c').withSize.mapResult { case (_, size) => size }.drain.force.run)should equal ("""3""")
      sbtDoctestTypeEquals(Segment('a', 'b', 'c').withSize.mapResult { case (_, size) => size }.drain.force.run)(Segment('a', 'b', 'c').withSize.mapResult { case (_, size) => size }.drain.force.run)
    }
  }
  // prepend puts the argument's elements before the receiver's, unlike ++, which appends them.
  describe("Segment.scala:600: prepend") {
    it("example at line 604: Segment(1, 2, 3).prepend(Segment(-1, 0)).force.toVector") {
      sbtDoctestReplString(Segment(1, 2, 3).prepend(Segment(-1, 0)).force.toVector)should equal ("""Vector(-1, 0, 1, 2, 3)""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).prepend(Segment(-1, 0)).force.toVector)(Segment(1, 2, 3).prepend(Segment(-1, 0)).force.toVector)
    }
  }
  // scan emits the initial value and then every running sum, so 5 inputs give 6 outputs: 0, 1, 3,
  // 6, 10, 15.
  describe("Segment.scala:613: scan") {
    it("example at line 619: Segment(1, 2, 3, 4, 5).scan(0)(_+_).force.toVector") {
      sbtDoctestReplString(Segment(1, 2, 3, 4, 5).scan(0)(_+_).force.toVector)should equal ("""Vector(0, 1, 3, 6, 10, 15)""")
      sbtDoctestTypeEquals(Segment(1, 2, 3, 4, 5).scan(0)(_+_).force.toVector)(Segment(1, 2, 3, 4, 5).scan(0)(_+_).force.toVector)
    }
  }
  // sum leaves 15 as the segment's result, and run prints it on its own rather than as a pair with
  // unit.
  describe("Segment.scala:640: sum") {
    it("example at line 644: Segment(1, 2, 3, 4, 5).sum.force.run") {
      sbtDoctestReplString(Segment(1, 2, 3, 4, 5).sum.force.run)should equal ("""15""")
      sbtDoctestTypeEquals(Segment(1, 2, 3, 4, 5).sum.force.run)(Segment(1, 2, 3, 4, 5).sum.force.run)
    }
  }
  // take bounds the endless segment from 0, so it can be forced: 0, 1, 2.
  describe("Segment.scala:680: take") {
    it("example at line 687: Segment.from(0).take(3).force.toVector") {
      sbtDoctestReplString(Segment.from(0).take(3).force.toVector)should equal ("""Vector(0, 1, 2)""")
      sbtDoctestTypeEquals(Segment.from(0).take(3).force.toVector)(Segment.from(0).take(3).force.toVector)
    }
    it("example at line 689: Segment.from(0).take(3).drain.force.run.toOption.get.take(5) ...") {
      sbtDoctestReplString(Segment.from(0).take(3).drain.force.run.toOption.get.take(5).force.toVector)should equal ("""Vector(3, 4, 5, 6, 7)""")
      sbtDoctestTypeEquals(Segment.from(0).take(3).drain.force.run.toOption.get.take(5).force.toVector)(Segment.from(0).take(3).drain.force.run.toOption.get.take(5).force.toVector)
    }
    // Asking for 5 from a 3-element segment ends with Left: the unit result of the source and 2,
    // the number of elements still wanted (5 − 3).
    it("example at line 691: Segment(1, 2, 3).take(5).drain.force.run") {
      sbtDoctestReplString(Segment(1, 2, 3).take(5).drain.force.run)should equal ("""Left(((),2))""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).take(5).drain.force.run)(Segment(1, 2, 3).take(5).drain.force.run)
    }
  }
  // takeWhile stops at the first element that fails, 3, and leaves it out by default.
  describe("Segment.scala:737: takeWhile") {
    it("example at line 747: Segment.from(0).takeWhile(_ < 3).force.toVector") {
      sbtDoctestReplString(Segment.from(0).takeWhile(_ < 3).force.toVector)should equal ("""Vector(0, 1, 2)""")
      sbtDoctestTypeEquals(Segment.from(0).takeWhile(_ < 3).force.toVector)(Segment.from(0).takeWhile(_ < 3).force.toVector)
    }
    // With takeFailure set, the first failing element 3 is also emitted before stopping.
    it("example at line 749: Segment.from(0).takeWhile(_ < 3, takeFailure = true).force.t ...") {
      sbtDoctestReplString(Segment.from(0).takeWhile(_ < 3, takeFailure = true).force.toVector)should equal ("""Vector(0, 1, 2, 3)""")
      sbtDoctestTypeEquals(Segment.from(0).takeWhile(_ < 3, takeFailure = true).force.toVector)(Segment.from(0).takeWhile(_ < 3, takeFailure = true).force.toVector)
    }
    // The Right remainder starts at the failing element 3, which takeWhile did not consume, so
    // take(5) yields 3 through 7.
    it("example at line 751: Segment.from(0).takeWhile(_ < 3).drain.force.run.toOption.ge ...") {
      sbtDoctestReplString(Segment.from(0).takeWhile(_ < 3).drain.force.run.toOption.get.take(5).force.toVector)should equal ("""Vector(3, 4, 5, 6, 7)""")
      sbtDoctestTypeEquals(Segment.from(0).takeWhile(_ < 3).drain.force.run.toOption.get.take(5).force.toVector)(Segment.from(0).takeWhile(_ < 3).drain.force.run.toOption.get.take(5).force.toVector)
    }
  }
  // void replaces each element with unit and keeps the count, so three elements give three units.
  describe("Segment.scala:804: void") {
    it("example at line 808: Segment(1, 2, 3).void.force.toList") {
      sbtDoctestReplString(Segment(1, 2, 3).void.force.toList)should equal ("""List((), (), ())""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).void.force.toList)(Segment(1, 2, 3).void.force.toList)
    }
  }
  describe("Segment.scala:814: voidResult") {
    it("example at line 818: Segment(1, 2, 3).take(2).voidResult") {
      // The expected text is the unevaluated segment's own string form, including the placeholder
      // for the result-mapping function. Changing how Segment renders itself breaks this check
      // even if the behaviour stays the same.
      sbtDoctestReplString(Segment(1, 2, 3).take(2).voidResult)should equal ("""((Chunk(1, 2, 3)).take(2)).mapResult(<f1>)""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).take(2).voidResult)(Segment(1, 2, 3).take(2).voidResult)
    }
  }
  // The three elements are counted and the count is returned as the result, beside the unit result
  // of the source.
  describe("Segment.scala:824: withSize") {
    it("example at line 828: Segment(1, 2, 3).withSize.drain.force.run") {
      sbtDoctestReplString(Segment(1, 2, 3).withSize.drain.force.run)should equal ("""((),3)""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).withSize.drain.force.run)(Segment(1, 2, 3).withSize.drain.force.run)
    }
  }
  // zipWith stops when the shorter side ends: 1+4, 2+5 and 3+6 give 5, 7, 9, and 7 from the longer
  // side is never used.
  describe("Segment.scala:851: zipWith") {
    it("example at line 856: Segment(1,2,3).zipWith(Segment(4,5,6,7))(_+_).force.toList") {
      sbtDoctestReplString(Segment(1,2,3).zipWith(Segment(4,5,6,7))(_+_).force.toList)should equal ("""List(5, 7, 9)""")
      sbtDoctestTypeEquals(Segment(1,2,3).zipWith(Segment(4,5,6,7))(_+_).force.toList)(Segment(1,2,3).zipWith(Segment(4,5,6,7))(_+_).force.toList)
    }
  }
  // Dropping 3 of 5 gives Right with the remaining segment, whose elements are 4 and 5.
  describe("Segment.scala:1146: drop") {
    it("example at line 1152: Segment(1,2,3,4,5).force.drop(3).toOption.get.force.toVector") {
      sbtDoctestReplString(Segment(1,2,3,4,5).force.drop(3).toOption.get.force.toVector)should equal ("""Vector(4, 5)""")
      sbtDoctestTypeEquals(Segment(1,2,3,4,5).force.drop(3).toOption.get.force.toVector)(Segment(1,2,3,4,5).force.drop(3).toOption.get.force.toVector)
    }
    // Dropping 7 from 5 elements gives Left with the unit result and 2, the count that could not
    // be dropped (7 − 5).
    it("example at line 1154: Segment(1,2,3,4,5).force.drop(7)") {
      sbtDoctestReplString(Segment(1,2,3,4,5).force.drop(7))should equal ("""Left(((),2))""")
      sbtDoctestTypeEquals(Segment(1,2,3,4,5).force.drop(7))(Segment(1,2,3,4,5).force.drop(7))
    }
  }
  // The Right holds the rest of the segment from the first element that fails the predicate, 3.
  describe("Segment.scala:1201: dropWhile") {
    it("example at line 1210: Segment(1,2,3,4,5).force.dropWhile(_ < 3).map(_.force.toVect ...") {
      sbtDoctestReplString(Segment(1,2,3,4,5).force.dropWhile(_ < 3).map(_.force.toVector))should equal ("""Right(Vector(3, 4, 5))""")
      sbtDoctestTypeEquals(Segment(1,2,3,4,5).force.dropWhile(_ < 3).map(_.force.toVector))(Segment(1,2,3,4,5).force.dropWhile(_ < 3).map(_.force.toVector))
    }
    // Every element is below 10, so all are dropped and only the source's unit result comes back,
    // in a Left.
    it("example at line 1212: Segment(1,2,3,4,5).force.dropWhile(_ < 10)") {
      sbtDoctestReplString(Segment(1,2,3,4,5).force.dropWhile(_ < 10))should equal ("""Left(())""")
      sbtDoctestTypeEquals(Segment(1,2,3,4,5).force.dropWhile(_ < 10))(Segment(1,2,3,4,5).force.dropWhile(_ < 10))
    }
  }
  describe("Segment.scala:1270: foreachChunk") {
    // The buffer is created once for this group and filled by the first it block. The second block
    // reads it, so they must run in declared order and the helper must not evaluate the expression
    // again, or chunks would be added twice.
    val buf = collection.mutable.ListBuffer[Chunk[Int]]()

    // foreachChunk returns unit; its effect is to append each chunk to buf.
    it("example at line 1275: Segment(1,2,3).cons(0).force.foreachChunk(c => buf += c)") {
      sbtDoctestReplString(Segment(1,2,3).cons(0).force.foreachChunk(c => buf += c))should equal ("""()""")
      sbtDoctestTypeEquals(Segment(1,2,3).cons(0).force.foreachChunk(c => buf += c))(Segment(1,2,3).cons(0).force.foreachChunk(c => buf += c))
    }
    // The element added by cons becomes a chunk of its own, Chunk(0), ahead of the original
    // Chunk(1, 2, 3).
    it("example at line 1277: buf.toList") {
      sbtDoctestReplString(buf.toList)should equal ("""List(Chunk(0), Chunk(1, 2, 3))""")
      sbtDoctestTypeEquals(buf.toList)(buf.toList)
    }
  }
  describe("Segment.scala:1294: foreach") {
    // Like the buffer above, this one is shared between the two it blocks below and depends on the
    // first running before the second.
    val buf = collection.mutable.ListBuffer[Int]()

    // foreach calls the function once per element, in order, across chunk boundaries.
    it("example at line 1299: Segment(1,2,3).cons(0).force.foreach(i => buf += i)") {
      sbtDoctestReplString(Segment(1,2,3).cons(0).force.foreach(i => buf += i))should equal ("""()""")
      sbtDoctestTypeEquals(Segment(1,2,3).cons(0).force.foreach(i => buf += i))(Segment(1,2,3).cons(0).force.foreach(i => buf += i))
    }
    // Unlike foreachChunk, the chunking is not visible here: the buffer holds 0, 1, 2, 3 as single
    // elements.
    it("example at line 1301: buf.toList") {
      sbtDoctestReplString(buf.toList)should equal ("""List(0, 1, 2, 3)""")
      sbtDoctestTypeEquals(buf.toList)(buf.toList)
    }
  }
  // run returns the source's unit result paired with the count from withSize, 3.
  describe("Segment.scala:1314: run") {
    it("example at line 1319: Segment(1, 2, 3).withSize.drain.force.run") {
      sbtDoctestReplString(Segment(1, 2, 3).withSize.drain.force.run)should equal ("""((),3)""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).withSize.drain.force.run)(Segment(1, 2, 3).withSize.drain.force.run)
    }
  }
  // Splitting at 2 gives Right with the first two elements collected as a Catenable of chunks, and
  // the rest as one chunk.
  describe("Segment.scala:1337: splitAt") {
    it("example at line 1354: Segment(1, 2, 3, 4, 5).force.splitAt(2)") {
      sbtDoctestReplString(Segment(1, 2, 3, 4, 5).force.splitAt(2))should equal ("""Right((Catenable(Chunk(1, 2)),Chunk(3, 4, 5)))""")
      sbtDoctestTypeEquals(Segment(1, 2, 3, 4, 5).force.splitAt(2))(Segment(1, 2, 3, 4, 5).force.splitAt(2))
    }
    // Only 5 of the 7 requested elements exist, so the result is Left with the unit result, every
    // element read so far and the shortfall 2.
    it("example at line 1356: Segment(1, 2, 3, 4, 5).force.splitAt(7)") {
      sbtDoctestReplString(Segment(1, 2, 3, 4, 5).force.splitAt(7))should equal ("""Left(((),Catenable(Chunk(1, 2, 3, 4, 5)),2))""")
      sbtDoctestTypeEquals(Segment(1, 2, 3, 4, 5).force.splitAt(7))(Segment(1, 2, 3, 4, 5).force.splitAt(7))
    }
  }
  // The split happens at the first element that fails the predicate, 3, and that element starts
  // the remainder.
  describe("Segment.scala:1417: splitWhile") {
    it("example at line 1429: Segment(1, 2, 3, 4, 5).force.splitWhile(_ != 3)") {
      sbtDoctestReplString(Segment(1, 2, 3, 4, 5).force.splitWhile(_ != 3))should equal ("""Right((Catenable(Chunk(1, 2)),Chunk(3, 4, 5)))""")
      sbtDoctestTypeEquals(Segment(1, 2, 3, 4, 5).force.splitWhile(_ != 3))(Segment(1, 2, 3, 4, 5).force.splitWhile(_ != 3))
    }
    // No element equals 7, so the predicate never fails and a Left returns the unit result with
    // every element gathered.
    it("example at line 1431: Segment(1, 2, 3, 4, 5).force.splitWhile(_ != 7)") {
      sbtDoctestReplString(Segment(1, 2, 3, 4, 5).force.splitWhile(_ != 7))should equal ("""Left(((),Catenable(Chunk(1, 2, 3, 4, 5))))""")
      sbtDoctestTypeEquals(Segment(1, 2, 3, 4, 5).force.splitWhile(_ != 7))(Segment(1, 2, 3, 4, 5).force.splitWhile(_ != 7))
    }
  }
  // Each cons prepends, so consing 0 and then -1 yields -1, 0, 1, 2, 3 in the array.
  describe("Segment.scala:1475: toArray") {
    it("example at line 1481: Segment(1, 2, 3).cons(0).cons(-1).force.toArray") {
      sbtDoctestReplString(Segment(1, 2, 3).cons(0).cons(-1).force.toArray)should equal ("""Array(-1, 0, 1, 2, 3)""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).cons(0).cons(-1).force.toArray)(Segment(1, 2, 3).cons(0).cons(-1).force.toArray)
    }
  }
  // The chunks are gathered in a Catenable, which toList flattens back into the same element
  // order.
  describe("Segment.scala:1497: toCatenable") {
    it("example at line 1503: Segment(1, 2, 3).cons(0).cons(-1).force.toCatenable.toList") {
      sbtDoctestReplString(Segment(1, 2, 3).cons(0).cons(-1).force.toCatenable.toList)should equal ("""List(-1, 0, 1, 2, 3)""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).cons(0).cons(-1).force.toCatenable.toList)(Segment(1, 2, 3).cons(0).cons(-1).force.toCatenable.toList)
    }
  }
  // toChunk merges the separate chunks produced by each cons into one chunk.
  describe("Segment.scala:1513: toChunk") {
    it("example at line 1519: Segment(1, 2, 3).cons(0).cons(-1).force.toChunk") {
      sbtDoctestReplString(Segment(1, 2, 3).cons(0).cons(-1).force.toChunk)should equal ("""Chunk(-1, 0, 1, 2, 3)""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).cons(0).cons(-1).force.toChunk)(Segment(1, 2, 3).cons(0).cons(-1).force.toChunk)
    }
  }
  // Each cons adds its own one-element chunk, so three chunks come out, from last consed to first:
  // Chunk(-1), Chunk(0), Chunk(1, 2, 3).
  describe("Segment.scala:1525: toChunks") {
    it("example at line 1531: Segment(1, 2, 3).cons(0).cons(-1).force.toChunks.toList") {
      sbtDoctestReplString(Segment(1, 2, 3).cons(0).cons(-1).force.toChunks.toList)should equal ("""List(Chunk(-1), Chunk(0), Chunk(1, 2, 3))""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).cons(0).cons(-1).force.toChunks.toList)(Segment(1, 2, 3).cons(0).cons(-1).force.toChunks.toList)
    }
  }
  describe("Segment.scala:1541: toList") {
    it("example at line 1547: Segment(1, 2, 3).cons(0).cons(-1).force.toList") {
      sbtDoctestReplString(Segment(1, 2, 3).cons(0).cons(-1).force.toList)should equal ("""List(-1, 0, 1, 2, 3)""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).cons(0).cons(-1).force.toList)(Segment(1, 2, 3).cons(0).cons(-1).force.toList)
    }
  }
  describe("Segment.scala:1565: toVector") {
    it("example at line 1571: Segment(1, 2, 3).cons(0).cons(-1).force.toVector") {
      sbtDoctestReplString(Segment(1, 2, 3).cons(0).cons(-1).force.toVector)should equal ("""Vector(-1, 0, 1, 2, 3)""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).cons(0).cons(-1).force.toVector)(Segment(1, 2, 3).cons(0).cons(-1).force.toVector)
    }
  }
  // uncons returns Right with the first chunk, here the consed Chunk(0), and the remaining
  // segment.
  describe("Segment.scala:1583: uncons") {
    it("example at line 1588: Segment(1, 2, 3).cons(0).force.uncons") {
      sbtDoctestReplString(Segment(1, 2, 3).cons(0).force.uncons)should equal ("""Right((Chunk(0),Chunk(1, 2, 3)))""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).cons(0).force.uncons)(Segment(1, 2, 3).cons(0).force.uncons)
    }
    // An empty segment has nothing to split off, so uncons returns Left with its unit result; the
    // two variants below return the same Left.
    it("example at line 1590: Segment.empty[Int].force.uncons") {
      sbtDoctestReplString(Segment.empty[Int].force.uncons)should equal ("""Left(())""")
      sbtDoctestTypeEquals(Segment.empty[Int].force.uncons)(Segment.empty[Int].force.uncons)
    }
  }
  // unconsAll reads the whole segment: it returns every chunk as a Catenable, the prepended
  // Chunk(-1, 0) first, paired with the unit result.
  describe("Segment.scala:1607: unconsAll") {
    it("example at line 1613: Segment(1, 2, 3).prepend(Segment(-1, 0)).force.unconsAll") {
      sbtDoctestReplString(Segment(1, 2, 3).prepend(Segment(-1, 0)).force.unconsAll)should equal ("""(Catenable(Chunk(-1, 0), Chunk(1, 2, 3)),())""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).prepend(Segment(-1, 0)).force.unconsAll)(Segment(1, 2, 3).prepend(Segment(-1, 0)).force.unconsAll)
    }
  }
  // uncons1 splits off one element rather than a chunk, 0 here, and leaves the rest as a segment.
  describe("Segment.scala:1627: uncons1") {
    it("example at line 1632: Segment(1, 2, 3).cons(0).force.uncons1") {
      sbtDoctestReplString(Segment(1, 2, 3).cons(0).force.uncons1)should equal ("""Right((0,Chunk(1, 2, 3)))""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).cons(0).force.uncons1)(Segment(1, 2, 3).cons(0).force.uncons1)
    }
    it("example at line 1634: Segment.empty[Int].force.uncons1") {
      sbtDoctestReplString(Segment.empty[Int].force.uncons1)should equal ("""Left(())""")
      sbtDoctestTypeEquals(Segment.empty[Int].force.uncons1)(Segment.empty[Int].force.uncons1)
    }
  }
  // unconsChunk returns the first chunk whole, Chunk(-1, 0) from prepend, not a single element.
  describe("Segment.scala:1649: unconsChunk") {
    it("example at line 1654: Segment(1, 2, 3).prepend(Segment(-1, 0)).force.unconsChunk") {
      sbtDoctestReplString(Segment(1, 2, 3).prepend(Segment(-1, 0)).force.unconsChunk)should equal ("""Right((Chunk(-1, 0),Chunk(1, 2, 3)))""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).prepend(Segment(-1, 0)).force.unconsChunk)(Segment(1, 2, 3).prepend(Segment(-1, 0)).force.unconsChunk)
    }
    it("example at line 1656: Segment.empty[Int].force.unconsChunk") {
      sbtDoctestReplString(Segment.empty[Int].force.unconsChunk)should equal ("""Left(())""")
      sbtDoctestTypeEquals(Segment.empty[Int].force.unconsChunk)(Segment.empty[Int].force.unconsChunk)
    }
  }
  // Here the leading chunks are returned as a List, with the remaining segment separate.
  describe("Segment.scala:1672: unconsChunks") {
    it("example at line 1679: Segment(1, 2, 3).prepend(Segment(-1, 0)).force.unconsChunks") {
      sbtDoctestReplString(Segment(1, 2, 3).prepend(Segment(-1, 0)).force.unconsChunks)should equal ("""Right((List(Chunk(-1, 0)),Chunk(1, 2, 3)))""")
      sbtDoctestTypeEquals(Segment(1, 2, 3).prepend(Segment(-1, 0)).force.unconsChunks)(Segment(1, 2, 3).prepend(Segment(-1, 0)).force.unconsChunks)
    }
    it("example at line 1681: Segment.empty[Int].force.unconsChunks") {
      sbtDoctestReplString(Segment.empty[Int].force.unconsChunks)should equal ("""Left(())""")
      sbtDoctestTypeEquals(Segment.empty[Int].force.unconsChunks)(Segment.empty[Int].force.unconsChunks)
    }
  }
}
