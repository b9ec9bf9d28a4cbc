package model

/** A row of the capitulos table; numeroTitulo is the título that holds it. */
data class Capitulo(val numeroTitulo: Int, val numero: Int, val nombre: String, val descripcion: String)
