package model

/** A row of the titulos table: its number, its heading (such as "TÍTULO I"), name and description. */
data class Titulo(val numero: Int, val titulo: String, val nombre: String, val descripcion: String)
